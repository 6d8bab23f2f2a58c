/*
 * Wraps one BatchTests object that groups a list of TestBaseModel tests with a count, a
 * ScoreBoardSummary and a FooterCard. Every field is a nullable reference with a plain getter and
 * setter and no logic.
 */
package co.valmera.app.data.model.tests;

import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.peerchallenge.FooterCard;
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary;

import java.util.List;

public class BatchTestModel {

    private BatchTests batchTests;

    public BatchTests getBatchTests() {
        return batchTests;
    }

    public void setBatchTests(BatchTests batchTests) {
        this.batchTests = batchTests;
    }

    /** One page of a batch's tests, with the batch's student count and scoreboard. */
    public static class BatchTests {

        /**
         * Declared as List rather than ArrayList, so any List implementation can be set.
         */
        private List<TestBaseModel> tests;
        /**
         * Boxed; null means no count was supplied, and unboxing it then throws.
         */
        private Integer studentCount;
        private ScoreBoardSummary scoreboardSummary;
        private FooterCard canWinCard;

        public List<TestBaseModel> getTests() {
            return tests;
        }

        public void setTests(List<TestBaseModel> tests) {
            this.tests = tests;
        }

        public Integer getStudentCount() {
            return studentCount;
        }

        public void setStudentCount(Integer studentCount) {
            this.studentCount = studentCount;
        }

        public ScoreBoardSummary getScoreboardSummary() {
            return scoreboardSummary;
        }

        public void setScoreboardSummary(ScoreBoardSummary scoreboardSummary) {
            this.scoreboardSummary = scoreboardSummary;
        }

        public FooterCard getCanWinCard() {
            return canWinCard;
        }

        public void setCanWinCard(FooterCard canWinCard) {
            this.canWinCard = canWinCard;
        }
    }
}
