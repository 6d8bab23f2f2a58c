package co.valmera.app.ui.common.freeresources.studymaterial.newfolder

import co.valmera.app.ui.base.BaseActivity

/** Creates or renames a resource folder (extras PARAM_TYPE, PARAM_TEST_FOLDER_ID, PARAM_NAME, ...); its screen isn't in this project. */
class NewFolderActivity : BaseActivity()
