package com.brirolin.core.trouble.shooting.http

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import com.brirolin.base.toolkit.ClipboardUtils
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor
import com.brirolin.core.backend.service.interceptor.InterceptRequest

/**
 * The HTTP requests that [HttpLoggingInterceptor] recorded (newest first), filtered by the text
 * typed above the list; a tap shows the whole exchange and offers to copy its cURL command.
 */
class DebuggingHttpListActivity : Activity() {

    private lateinit var adapter: ArrayAdapter<String>
    private var shown: List<InterceptRequest> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "HTTP"

        val search = EditText(this).apply { hint = "url / params" }
        val listView = ListView(this)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ -> shown.getOrNull(position)?.let(::showDetail) }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refresh(s?.toString() ?: "")
            }
        })

        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(search, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        refresh("")
    }

    private fun refresh(filter: String) {
        val all = synchronized(HttpLoggingInterceptor.interceptRequests) {
            ArrayList(HttpLoggingInterceptor.interceptRequests)
        }
        shown = if (filter.isBlank()) all else all.filter {
            (it.url ?: "").contains(filter, true) || (it.params ?: "").contains(filter, true)
        }
        adapter.clear()
        adapter.addAll(shown.map { "${it.time}  ${it.method}  ${it.responseCode}\n${it.url}" })
        adapter.notifyDataSetChanged()
    }

    private fun showDetail(request: InterceptRequest) {
        val text = buildString {
            append(request.method).append(' ').append(request.url).append("\n\n")
            append("time: ").append(request.time).append('\n')
            append("status: ").append(request.responseCode).append("\n\n")
            append("[header]\n").append(request.header ?: "").append("\n\n")
            append("[params]\n").append(request.params ?: "").append("\n\n")
            append("[response]\n").append(request.responseContent ?: "").append("\n\n")
            append("[cURL]\n").append(request.cURL ?: "")
        }
        val view = ScrollView(this).apply {
            addView(TextView(this@DebuggingHttpListActivity).apply {
                setTextIsSelectable(true)
                setPadding(32, 32, 32, 32)
                this.text = text
            })
        }
        AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton("Copy cURL") { _, _ -> ClipboardUtils.copyToClipboard(this, request.cURL ?: "") }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
