/*
 * Four hand-raise states; requestHandRaise sends a value's name as the text for the session.
 */
package handraise

enum class HandRaiseStatus { HR_NONE, HR_REQ, HR_ACC, HR_REJ }
