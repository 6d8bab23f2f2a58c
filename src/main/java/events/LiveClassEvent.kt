package events

/** A live class was scheduled, started or ended: the recordings list refetches. */
class LiveClassEvent
