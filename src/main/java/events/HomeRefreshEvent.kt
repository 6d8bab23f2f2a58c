/*
 * Field-free marker event; receivers react to its type alone.
 */
package events

class HomeRefreshEvent
