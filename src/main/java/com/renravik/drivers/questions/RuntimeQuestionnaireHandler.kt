package com.renravik.drivers.questions

/// Handles a [DynamicQuestionnaire] while it runs; the builders leave it unset.
interface RuntimeQuestionnaireHandler
