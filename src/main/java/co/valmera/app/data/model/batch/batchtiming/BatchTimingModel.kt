package co.valmera.app.data.model.batch.batchtiming

class BatchTimingModel
