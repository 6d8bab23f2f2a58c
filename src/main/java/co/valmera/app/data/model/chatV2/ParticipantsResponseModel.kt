/*
 * Declares an empty class; an instance holds nothing.
 */
package co.valmera.app.data.model.chatV2

class ParticipantsResponseModel
