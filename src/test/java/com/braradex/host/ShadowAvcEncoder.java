// Stands in for the phone's H.264 video encoder under Robolectric, whose MediaCodec has no encoders (it
// copies each input buffer to an output buffer). MediaCodec keeps Robolectric's behaviour; an encoder
// created for video/avc gets its own codec through ShadowMediaCodec.addEncoder. It takes YUV 4:2:0 pictures
// (up to 1280x720) through the codec's input image and codes each one as an IDR picture of I_PCM macroblocks
// (ITU-T H.264 7.3.5: the picture's samples as they are), in Annex-B; its first output carries the SPS and
// PPS in front of the picture, and its output format holds them as csd-0 and csd-1.
package com.braradex.host;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

@Implements(MediaCodec.class)
public class ShadowAvcEncoder extends ShadowMediaCodec {
    private static final int MAX_PICTURE = 1280 * 720 * 3 / 2;

    private AvcEncoder avc;

    @Implementation
    @Override
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        if (encoder && nameIsType && MediaFormat.MIMETYPE_VIDEO_AVC.equals(name)) {
            avc = new AvcEncoder();
            addEncoder(name, new CodecConfig(MAX_PICTURE, MAX_PICTURE * 3 / 2 + 1024, avc));
        }
        super.__constructor__(name, nameIsType, encoder);
    }

    /** The encoder's input picture: a planar YUV 4:2:0 image (Y, then U, then V) over the input buffer. */
    @Implementation
    protected Image getImage(boolean input, int index) {
        ByteBuffer buffer = input && avc != null && avc.width > 0 ? getBuffer(true, index) : null;
        if (buffer == null) {
            return null;
        }
        int w = avc.width, h = avc.height, cw = (w + 1) / 2, ch = (h + 1) / 2;
        ByteBuffer[] planes = {plane(buffer, 0, w * h), plane(buffer, w * h, cw * ch), plane(buffer, w * h + cw * ch, cw * ch)};
        return new MediaCodec.MediaImage(planes, new int[]{w, cw, cw}, new int[]{1, 1, 1}, w, h,
                ImageFormat.YUV_420_888, false, 0, 0, 0, null, 0);
    }

    /** Every picture is coded as an IDR picture: each output is a key frame. */
    @Implementation
    @Override
    protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        super.native_queueInputBuffer(index, offset, size, presentationTimeUs,
                avc != null ? flags | MediaCodec.BUFFER_FLAG_KEY_FRAME : flags);
    }

    private static ByteBuffer plane(ByteBuffer buffer, int offset, int length) {
        ByteBuffer b = buffer.duplicate();
        b.position(offset).limit(offset + length);
        return b.slice();
    }

    static final class AvcEncoder implements CodecConfig.Codec {
        int width;
        int height;
        private byte[] sps;
        private byte[] pps;
        private boolean configSent;
        private int idrPicId;

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
            sps = nal(0x67, sps(width, height));
            pps = nal(0x68, pps());
            format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
            configSent = false;
            idrPicId = 0;
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            int cw = (width + 1) / 2, ch = (height + 1) / 2;
            if (in.remaining() < width * height + 2 * cw * ch) {
                return;
            }
            if (!configSent) {
                out.put(sps).put(pps);
                configSent = true;
            }
            out.put(nal(0x65, idrSlice(in, in.position(), cw, ch)));
            idrPicId ^= 1;
        }

        /** Baseline profile, level 3.1, 4:2:0 frames of whole macroblocks cropped to the picture. */
        private static byte[] sps(int w, int h) {
            int mbW = (w + 15) / 16, mbH = (h + 15) / 16;
            Bits b = new Bits();
            b.u(8, 66);             // profile_idc
            b.u(8, 0xC0);           // constraint_set0/1 flags, reserved bits
            b.u(8, 31);             // level_idc
            b.ue(0);                // seq_parameter_set_id
            b.ue(0);                // log2_max_frame_num_minus4
            b.ue(2);                // pic_order_cnt_type: output in decoding order
            b.ue(1);                // max_num_ref_frames
            b.u(1, 0);              // gaps_in_frame_num_value_allowed_flag
            b.ue(mbW - 1);          // pic_width_in_mbs_minus1
            b.ue(mbH - 1);          // pic_height_in_map_units_minus1
            b.u(1, 1);              // frame_mbs_only_flag
            b.u(1, 1);              // direct_8x8_inference_flag
            boolean crop = mbW * 16 != w || mbH * 16 != h;
            b.u(1, crop ? 1 : 0);   // frame_cropping_flag, offsets in 2-sample units
            if (crop) {
                b.ue(0);
                b.ue((mbW * 16 - w) / 2);
                b.ue(0);
                b.ue((mbH * 16 - h) / 2);
            }
            b.u(1, 0);              // vui_parameters_present_flag
            return b.trailing();
        }

        /** CAVLC, one slice group, no weighted prediction, QP 26, no deblocking control. */
        private static byte[] pps() {
            Bits b = new Bits();
            b.ue(0);                // pic_parameter_set_id
            b.ue(0);                // seq_parameter_set_id
            b.u(1, 0);              // entropy_coding_mode_flag
            b.u(1, 0);              // bottom_field_pic_order_in_frame_present_flag
            b.ue(0);                // num_slice_groups_minus1
            b.ue(0);                // num_ref_idx_l0_default_active_minus1
            b.ue(0);                // num_ref_idx_l1_default_active_minus1
            b.u(1, 0);              // weighted_pred_flag
            b.u(2, 0);              // weighted_bipred_idc
            b.se(0);                // pic_init_qp_minus26
            b.se(0);                // pic_init_qs_minus26
            b.se(0);                // chroma_qp_index_offset
            b.u(1, 0);              // deblocking_filter_control_present_flag
            b.u(1, 0);              // constrained_intra_pred_flag
            b.u(1, 0);              // redundant_pic_cnt_present_flag
            return b.trailing();
        }

        /** One I slice of the whole picture, every macroblock I_PCM; samples past the picture repeat its edge. */
        private byte[] idrSlice(ByteBuffer in, int base, int cw, int ch) {
            Bits b = new Bits();
            b.ue(0);                // first_mb_in_slice
            b.ue(7);                // slice_type: I, as all slices of the picture
            b.ue(0);                // pic_parameter_set_id
            b.u(4, 0);              // frame_num
            b.ue(idrPicId);         // idr_pic_id: differs between consecutive IDR pictures
            b.u(1, 0);              // no_output_of_prior_pics_flag
            b.u(1, 0);              // long_term_reference_flag
            b.se(0);                // slice_qp_delta
            int u = base + width * height, v = u + cw * ch;
            for (int mby = 0; mby < (height + 15) / 16; mby++) {
                for (int mbx = 0; mbx < (width + 15) / 16; mbx++) {
                    b.ue(25);       // mb_type: I_PCM
                    b.align();      // pcm_alignment_zero_bit
                    for (int y = 0; y < 16; y++) {
                        for (int x = 0; x < 16; x++) {
                            b.u(8, sample(in, base, width, height, mbx * 16 + x, mby * 16 + y));
                        }
                    }
                    for (int plane : new int[]{u, v}) {
                        for (int y = 0; y < 8; y++) {
                            for (int x = 0; x < 8; x++) {
                                b.u(8, sample(in, plane, cw, ch, mbx * 8 + x, mby * 8 + y));
                            }
                        }
                    }
                }
            }
            return b.trailing();
        }

        private static int sample(ByteBuffer in, int plane, int w, int h, int x, int y) {
            return in.get(plane + Math.min(y, h - 1) * w + Math.min(x, w - 1)) & 0xFF;
        }

        /** Start code, NAL header, payload with emulation-prevention bytes (00 00 0x becomes 00 00 03 0x). */
        private static byte[] nal(int header, byte[] rbsp) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(rbsp.length + 16);
            out.write(0);
            out.write(0);
            out.write(0);
            out.write(1);
            out.write(header);
            int zeros = 0;
            for (byte x : rbsp) {
                if (zeros == 2 && (x & 0xFF) <= 3) {
                    out.write(3);
                    zeros = 0;
                }
                out.write(x);
                zeros = x == 0 ? zeros + 1 : 0;
            }
            return out.toByteArray();
        }
    }

    /** A bit writer, most significant bit first: fixed-length u(n), Exp-Golomb ue(v) and se(v). */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int bits, int value) {
            if (bits == 8 && count == 0) {
                out.write(value);
                return;
            }
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            u(length - 1, 0);
            u(length, value + 1);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (count != 0) {
                u(1, 0);
            }
        }

        byte[] trailing() {
            u(1, 1);
            align();
            return out.toByteArray();
        }
    }
}
