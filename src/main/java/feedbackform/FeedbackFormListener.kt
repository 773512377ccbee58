package feedbackform

/** Hands the feedback on as a mail: FeedbackEmailSender calls it with the subject, the diagnostics JSON and the path of the app's log file. */
interface FeedbackFormListener {
    fun sendMail(subject: String, json: String, logPath: String)
}
