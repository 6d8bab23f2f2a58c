/*
 * Declares a class with no members.
 */
package co.valmera.app.data.model.cms.solutions

class TestSolutionResponse
