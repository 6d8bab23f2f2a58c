package co.valmera.app.ui.common.pdfview

import co.valmera.app.ui.base.BaseActivity

/** Shows the PDF at `PARAM_DOC_URL`; the viewer isn't part of this project. */
class PdfViewerActivity : BaseActivity()
