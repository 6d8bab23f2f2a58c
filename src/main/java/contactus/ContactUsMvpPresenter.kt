/*
 * Generic marker interface with no members and no bound on V.
 */
package contactus

interface ContactUsMvpPresenter<V>
