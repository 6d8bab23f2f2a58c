/*
 * Declares an empty stats model class with no fields or members.
 */
package co.valmera.app.data.model.tests.stats

class BatchStatsModel
