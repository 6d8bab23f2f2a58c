/*
 * A class with no members, so each instance holds no data.
 */
package co.valmera.app.data.model.payments.feerecord

class FeeRecordModel
