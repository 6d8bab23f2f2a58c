/*
 * Empty marker event; subscribers match on its class, not on any data.
 */
package events

class ScheduleRefreshEvent
