package session

class SessionEndRequest
