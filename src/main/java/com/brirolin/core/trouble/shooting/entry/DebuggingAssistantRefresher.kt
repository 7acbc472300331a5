/*
 * Acts as a no-argument callback that reloads the assistant's console log, then posts to its
 * console list view so scrolling to the bottom, if enabled, runs on the view's thread.
 */
package com.brirolin.core.trouble.shooting.entry

class DebuggingAssistantRefresher(
    private val assistant: DebuggingAssistant
) : () -> Unit {
    override fun invoke() {
        runAndRefresh()
    }

    /**
     * 刷新数据，然后在视图线程刷新UI
     */
    fun runAndRefresh() {
        assistant.refreshConsoleLog()
        val view = assistant.consoleListView
        view.post {
            refreshAssistantView(assistant)
        }
    }

    companion object {
        fun refreshAssistantView(assistant: DebuggingAssistant) {
            assistant.scrollToBottomIfEnabled()
        }
    }
}
