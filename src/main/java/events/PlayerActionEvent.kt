package events

import app.support.CardTypes

/** An action for the inline video players: play the one at [position], or pause them all. */
class PlayerActionEvent(val type: CardTypes.PlayerActionType, val position: Int = -1)
