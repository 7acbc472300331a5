/*
 * Lets the user type text, choose between two synthesized voices, preview the text by speech
 * synthesis and turn the text and voice into a VoiceItem. Every text change and every resume runs
 * updatePlayState, which enables the play button and sends the save-enable flag to the
 * activity-scoped AlarmInsViewModel. The chosen voice is kept in currentVoice, which both the
 * preview and createVoice read, so the two voice buttons must keep it matched to their selected
 * state.
 */
package com.braradex.app.device.activity.settings.voice

import android.text.Editable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.airbnb.mvrx.activityViewModel
import com.braradex.app.device.databinding.FragmentStandardRecordingBinding
import com.braradex.app.device.helper.SpeechSynthesizerHelper
import com.braradex.app.device.helper.TtsParameter
import com.braradex.app.device.helper.VoiceName
import com.braradex.app.device.vm.AlarmInsActions
import com.braradex.app.device.vm.AlarmInsViewModel
import com.braradex.app.device.vm.VoiceItem
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.ui.view.XEditText

/**
 * 标准播音
 */
class StandardRecordingFragment : BaseBindingFragment<FragmentStandardRecordingBinding>(), IVoice {

    override fun invalidate() {

    }

    override fun initData() {

    }

    override fun initView() {
        binding.edit.setOnXTextChangeListener(object : XEditText.OnXTextChangeListener {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updatePlayState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // The male button starts selected to match the initial currentVoice; changing one without
        // the other would make the highlighted button differ from the voice actually spoken.
        binding.btnManSound.isSelected = true
    }

    override fun initClicks() {
        super.initClicks()
        debouncedClicks(binding.btnPlay) {
            // The helper is built on the first click through requireContext, so the fragment must
            // still be attached at that point.
            speechSynthesizerHelper.startSpeaking(
                binding.edit.textEx,
                TtsParameter.Builder().setVoiceName(currentVoice).build()
            )
        }

        // The two voice buttons work as a radio pair: each click sets the voice, selects itself
        // and clears the other.
        debouncedClicks(binding.btnManSound) {
            currentVoice = VoiceName.MALE_XIAO_YU
            it.isSelected = true
            binding.btnWomanSound.isSelected = false
        }

        debouncedClicks(binding.btnWomanSound) {
            currentVoice = VoiceName.FEMALE_XIAO_YAN
            it.isSelected = true
            binding.btnManSound.isSelected = false
        }
    }

    private var currentVoice = VoiceName.MALE_XIAO_YU

    private val speechSynthesizerHelper by lazy {
        SpeechSynthesizerHelper.with(requireContext())
    }

    private val rootVM: AlarmInsViewModel by activityViewModel()

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentStandardRecordingBinding = FragmentStandardRecordingBinding.inflate(inflater, container, false)

    override fun onResume() {
        super.onResume()
        // This runs on resume so the activity's save button matches this fragment's text even when
        // no text change has fired.
        updatePlayState()
    }

    private fun updatePlayState() {
        val content = binding.edit.textEx
        // Empty text disables play and save and dims the button to 0.4; for example, "hi" enables
        // both and shows "2/10".
        val voiceEnable = content.isNotEmpty()
        binding.btnPlay.isEnabled = voiceEnable
        binding.btnPlay.alpha = if (voiceEnable) 1.0F else 0.4F
        binding.inputCount.text = "${content.length}/10"
        rootVM.handle(AlarmInsActions.UpdateSaveBtnEnable(voiceEnable))
    }

    /**
     * The index argument is ignored. The item takes the fixed tag "custom_s", the current text and
     * the voice's value.
     */
    override fun createVoice(id: Int, index: Int?): VoiceItem {
        return VoiceItem(
            "custom_s", id,
            binding.edit.textEx, null,
            currentVoice.value
        )
    }
}
