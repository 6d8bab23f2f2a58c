/*
 * Declares a memberless class whose instances hold no data.
 */
package co.valmera.app.data.model.s3Upload

class UploadResponseModelProfile
