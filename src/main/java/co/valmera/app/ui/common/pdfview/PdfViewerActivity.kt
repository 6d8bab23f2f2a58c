package co.valmera.app.ui.common.pdfview

import co.valmera.app.ui.base.BaseActivity

/** The PDF viewer (its feature isn't in this project); opened with the document's PARAM_DOC_URL. */
class PdfViewerActivity : BaseActivity()
