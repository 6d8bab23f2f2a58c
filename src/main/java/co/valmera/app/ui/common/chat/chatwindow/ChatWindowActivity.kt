package co.valmera.app.ui.common.chat.chatwindow

import co.valmera.app.ui.base.BaseActivity

/** A chat with one participant (`Participant_Parcel`, `CONVERSATION_SOURCE`, `CONVERSATION_SOURCE_ID`); the chat isn't part of this project. */
class ChatWindowActivity : BaseActivity()
