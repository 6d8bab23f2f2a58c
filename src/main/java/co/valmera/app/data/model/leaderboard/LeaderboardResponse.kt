/*
 * Declares a class with no members, so instances carry no state.
 */
package co.valmera.app.data.model.leaderboard

class LeaderboardResponse
