package events

/** A course's content or settings changed: its lists refresh. */
class CourseUpdatedEvent
