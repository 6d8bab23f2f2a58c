/*
 * Combines attachment parsing with base presenter duties and adds path resolution.
 */
package app.injection

interface AttachmentPresenter<V: PaymentFlowView>: AttachmentParser, BasePresenter2<V> {
    fun resolvePath(path: String): String
}
