package co.valmera.app.data.model.peerchallenge

/** The "can win" card under a batch's tests. */
class FooterCard
