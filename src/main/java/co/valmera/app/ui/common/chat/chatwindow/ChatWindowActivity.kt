package co.valmera.app.ui.common.chat.chatwindow

import androidx.appcompat.app.AppCompatActivity

/** A chat with one participant (`Participant_Parcel`); the chat isn't part of this project. */
class ChatWindowActivity : AppCompatActivity()
