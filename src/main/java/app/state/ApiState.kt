package app.state

/** The outcome of an API call: whether it succeeded, and the message that came with it. */
class ApiState(val isSuccess: Boolean, val message: String?)
