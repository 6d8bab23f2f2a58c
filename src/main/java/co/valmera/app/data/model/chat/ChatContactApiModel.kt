/*
 * Declares an empty class; an instance holds no data.
 */
package co.valmera.app.data.model.chat

class ChatContactApiModel
