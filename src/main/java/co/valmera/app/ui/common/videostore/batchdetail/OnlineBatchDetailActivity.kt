package co.valmera.app.ui.common.videostore.batchdetail

import androidx.appcompat.app.AppCompatActivity

/** An online batch's details; its screen isn't part of this project. */
class OnlineBatchDetailActivity : AppCompatActivity()
