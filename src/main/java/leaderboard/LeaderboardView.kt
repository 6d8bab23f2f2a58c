/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package leaderboard

import app.injection.PaymentFlowView

interface LeaderboardView : PaymentFlowView
