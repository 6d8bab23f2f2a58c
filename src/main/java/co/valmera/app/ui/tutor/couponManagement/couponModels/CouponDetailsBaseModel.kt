/*
 * Declares a class with no properties, constructors or methods at all.
 */
package co.valmera.app.ui.tutor.couponManagement.couponModels

class CouponDetailsBaseModel
