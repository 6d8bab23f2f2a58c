/*
 * Declares no fields; only the implicit default constructor exists.
 */
package co.valmera.app.data.model.base;

public class ActiveSurveyData {
}
