/*
 * Runs one fixed sequence of AND, OR, XOR and complement steps over the numbered word fields of a
 * CipherState and writes the results back into those same fields. The state object comes from the
 * constructor and is kept, so every call to transform changes that one shared object in place, and
 * any other holder of it sees the new values. Many fields are both read and rewritten, and later
 * steps read values that earlier steps have just replaced, so the order of the assignments defines
 * the function. There are no loops, branches or allocations, and each bit position of every word
 * is computed independently of the others.
 */
package com.pribelio.laazyvidrotate;

/**
 * Keeps a reference to one CipherState and no other data, so two instances built on the same state
 * act on the same words.
 */
final class CipherStateTransform implements StateTransform {

    /**
     * Assigned once in the constructor and never replaced, so every transform call targets the
     * same object.
     */
    private final CipherState state;

    /**
     * Stores the argument without copying or checking it; a null state is accepted here and fails
     * with a NullPointerException at the first field access inside transform.
     */
    CipherStateTransform(CipherState cipherState) {
        state = cipherState;
    }

    /**
     * Runs the whole circuit once per call. Many fields are both inputs and outputs (w25 is read
     * near the top and rewritten a few steps later), so a second call starts from the rewritten
     * values, not the originals.
     */
    @Override
    public final void transform(byte[] data, byte[] result) {
        {
            // Fixed boolean circuit over the shared state words; the byte arrays are not read or written here.
            state.w118 = ~state.w45 & state.w29;
            state.w149 = state.w118 ^ state.w149;
            // w118 serves as scratch: it becomes w103 ^ (w53 | w45), a value kept until w37 is
            // known, when it is complemented and masked by w37.
            state.w118 = state.w53 | state.w45;
            state.w118 = state.w103 ^ state.w118;
            // w88 keeps w45 ^ w29 until much later, where it is ORed with w37 and mixed with w129;
            // w141 and w77 take their copies from it right away.
            state.w88 = state.w45 ^ state.w29;
            state.w141 = state.w88 ^ state.w53;
            state.w77 = ~state.w53 & state.w88;
            // w139 starts as w45 & w29. The next two lines reduce to w139 & w53: for w139 = 0b0110
            // and w53 = 0b0011, w139 & ~w53 is 0b0100, and XOR with w139 leaves 0b0010.
            state.w139 = state.w45 & state.w29;
            state.w140 = ~state.w53 & state.w139;
            state.w140 = state.w139 ^ state.w140;
            // w159 and w112 both begin as w53 | w139; w159 is XORed with w103 at once, while w112
            // keeps the raw OR until it is widened by w37 further down.
            state.w159 = state.w53 | state.w139;
            state.w159 = state.w103 ^ state.w159;
            state.w112 = state.w53 | state.w139;
            // Because w139 is w45 & w29, the expression w29 & ~w139 simplifies to w29 & ~w45, the
            // same mask that was folded into w149 at the top.
            state.w104 = ~state.w139 & state.w29;
            state.w67 = state.w53 | state.w104;
            state.w67 = state.w103 ^ state.w67;
            // w164 and w129 both take w139 & ~w53 and then XOR it with w45 and w29 respectively;
            // these values wait for the w37-dependent section.
            state.w164 = ~state.w53 & state.w139;
            state.w164 = state.w45 ^ state.w164;
            state.w129 = ~state.w53 & state.w139;
            state.w129 = state.w29 ^ state.w129;
            // w82 and w72 are rebuilt from w34, w99, w100 and w50, and the result is XORed into
            // w7. Many later steps use w7 as a mask, so this block must run before them.
            state.w82 = ~state.w34 & state.w82;
            state.w82 = state.w99 ^ state.w82;
            state.w72 = state.w34 | state.w72;
            state.w72 = state.w100 ^ state.w72;
            state.w72 = ~state.w72 & state.w50;
            state.w72 = state.w82 ^ state.w72;
            state.w7 = state.w72 ^ state.w7;
            // w72 is scratch again. The following lines form a cascade in which each new value is
            // XORed into the next field, so w25 ends as its old value XOR the old w85, w73 and
            // w133, w2 and w34 & w26, all before those three fields are reassigned.
            state.w72 = state.w34 & state.w26;
            state.w72 = state.w2 ^ state.w72;
            state.w133 = state.w72 ^ state.w133;
            state.w73 = state.w133 ^ state.w73;
            state.w85 = state.w73 ^ state.w85;
            state.w25 = state.w85 ^ state.w25;
            // Now that w25 is set for this section, it is combined with w17. The w133 pair reduces
            // to w25 & ~w17; for example, w25 = 0b1100 and w17 = 0b1010 give the OR 0b1110, and
            // XOR with w17 leaves 0b0100.
            state.w85 = ~state.w25 & state.w17;
            state.w73 = state.w25 | state.w17;
            state.w133 = state.w25 | state.w17;
            state.w133 = state.w17 ^ state.w133;
            // w133 is narrowed to bits where w33 is set, w9 is clear and the w25 & ~w17 mask is
            // clear; it is completed much later by XOR with w73 and w137.
            state.w133 = ~state.w133 & state.w33;
            state.w133 = ~state.w9 & state.w133;
            // w106 absorbs w25 here and is XORed with a w155 term below, then reaches w0 through
            // w124.
            state.w106 = state.w25 | state.w106;
            // w57 is rebuilt from w117, w155 and w132 and then acts as the main selector for the
            // block that follows, together with w41, w33 and w3.
            state.w117 = ~state.w34 & state.w117;
            state.w117 = state.w155 ^ state.w117;
            state.w132 = state.w117 ^ state.w132;
            state.w57 = state.w132 ^ state.w57;
            // w132 = w41 & w57 drives w147 and w117; w147 ends as w57 ^ (w3 | (w132 ^ w147)).
            state.w132 = state.w41 & state.w57;
            state.w147 = state.w132 ^ state.w147;
            state.w147 = state.w3 | state.w147;
            state.w147 = state.w57 ^ state.w147;
            state.w117 = state.w132 & state.w33;
            state.w117 = state.w132 ^ state.w117;
            state.w102 = state.w117 ^ state.w102;
            state.w102 = state.w25 | state.w102;
            // Since w132 = w41 & w57, the expression w41 & ~w132 equals w41 & ~w57; for w41 =
            // 0b1010 and w57 = 0b0110 it is 0b1000.
            state.w117 = ~state.w132 & state.w41;
            state.w155 = ~state.w117 & state.w33;
            state.w72 = ~state.w117 & state.w33;
            state.w72 = ~state.w72 & state.w3;
            state.w82 = state.w117 ^ state.w33;
            // w100 = w33 & w41 & ~w57, and w99 becomes w3 without those bits; w99 is completed
            // further down with w138, w25 and w155.
            state.w100 = ~state.w57 & state.w41;
            state.w100 = state.w33 & state.w100;
            state.w99 = ~state.w100 & state.w3;
            // w74 collects w119 masked by w3, w25 and w49; the finished w74 is XORed with w124 and
            // then into w14.
            state.w119 = state.w57 ^ state.w119;
            state.w74 = state.w119 | state.w3;
            state.w74 = state.w25 | state.w74;
            state.w74 = state.w119 ^ state.w74;
            state.w74 = state.w49 | state.w74;
            // w119 is reused for w57 & w33, and w56 takes its part outside w3; both feed the w81
            // chain.
            state.w119 = state.w57 & state.w33;
            state.w56 = ~state.w3 & state.w119;
            state.w124 = ~state.w41 & state.w57;
            state.w154 = state.w124 ^ state.w154;
            state.w124 = state.w154 & state.w3;
            state.w124 = state.w25 | state.w124;
            // w66 first absorbs w138 = w41 | w57 for the w72 and w102 chain. It is then replaced
            // by w57 ^ w41, and the rest of this block reads that value.
            state.w138 = state.w41 | state.w57;
            state.w66 = state.w138 ^ state.w66;
            state.w72 = state.w66 ^ state.w72;
            state.w102 = state.w72 ^ state.w102;
            state.w99 = state.w138 ^ state.w99;
            state.w99 = ~state.w25 & state.w99;
            state.w72 = ~state.w57 & state.w3;
            state.w66 = state.w57 ^ state.w41;
            // w81 is built as a nested selection: terms are masked by w33, w3, w25 and w49 in
            // turn, then XORed with w102 and finally into w105.
            state.w81 = state.w66 & state.w33;
            state.w81 = state.w117 ^ state.w81;
            state.w81 = ~state.w81 & state.w3;
            state.w81 = state.w119 ^ state.w81;
            state.w81 = ~state.w25 & state.w81;
            state.w81 = state.w56 ^ state.w81;
            state.w81 = state.w49 | state.w81;
            state.w81 = state.w102 ^ state.w81;
            state.w105 = state.w81 ^ state.w105;
            // w143 becomes w143 ^ w66 ^ w3; it is read only once more, in the w124 chain.
            state.w143 = state.w66 ^ state.w143;
            state.w143 = state.w143 ^ state.w3;
            // w155 holds three successive values: the term added to w106, one XORed into w99, and
            // one that feeds w124 with w154. Each is consumed before the next overwrites it, so
            // these steps must stay in this order.
            state.w155 = state.w66 ^ state.w155;
            state.w155 = ~state.w3 & state.w155;
            state.w155 = state.w82 ^ state.w155;
            state.w106 = state.w155 ^ state.w106;
            state.w155 = state.w66 & state.w3;
            state.w155 = state.w82 ^ state.w155;
            state.w99 = state.w155 ^ state.w99;
            state.w155 = state.w66 & state.w33;
            state.w155 = state.w132 ^ state.w155;
            state.w155 = state.w3 | state.w155;
            state.w155 = state.w154 ^ state.w155;
            state.w124 = state.w155 ^ state.w124;
            state.w124 = ~state.w49 & state.w124;
            state.w124 = state.w106 ^ state.w124;
            // w0 absorbs w124, which mixes w155, w106 and w49. w0 is later used as a mask with
            // w62, w32 and w54.
            state.w0 = state.w124 ^ state.w0;
            // w124 restarts here; its old value is already folded into w0.
            state.w124 = ~state.w66 & state.w33;
            state.w124 = state.w138 ^ state.w124;
            state.w124 = state.w3 | state.w124;
            state.w124 = state.w100 ^ state.w124;
            state.w124 = ~state.w25 & state.w124;
            state.w124 = state.w143 ^ state.w124;
            state.w74 = state.w124 ^ state.w74;
            // w14 takes the combined w74 and w124 term. w36 below takes the w72 chain, after which
            // w72 is reset to w36 | w6.
            state.w14 = state.w74 ^ state.w14;
            state.w144 = state.w66 ^ state.w144;
            state.w72 = state.w144 ^ state.w72;
            state.w72 = state.w25 | state.w72;
            state.w72 = state.w147 ^ state.w72;
            state.w72 = state.w49 | state.w72;
            state.w72 = state.w99 ^ state.w72;
            state.w36 = state.w72 ^ state.w36;
            state.w72 = state.w36 | state.w6;
            // w48 is rebuilt from w59, w130 and w18. Seven fields (w70, w150, w131, w93, w107,
            // w111 and w115) then each get their own value XORed with a w48-masked term.
            state.w59 = state.w130 | state.w59;
            state.w59 = state.w18 ^ state.w59;
            state.w48 = state.w59 ^ state.w48;
            state.w70 = state.w48 & state.w70;
            state.w70 = state.w123 ^ state.w70;
            state.w150 = ~state.w150 & state.w48;
            state.w150 = state.w122 ^ state.w150;
            state.w150 = ~state.w86 & state.w150;
            state.w131 = ~state.w131 & state.w48;
            state.w131 = state.w153 ^ state.w131;
            state.w93 = ~state.w93 & state.w48;
            state.w93 = state.w114 ^ state.w93;
            state.w93 = state.w86 | state.w93;
            state.w93 = state.w70 ^ state.w93;
            // w37 receives the combined w93 and w70 value. From here on w37 is one of the most
            // used selectors, so everything below depends on this assignment.
            state.w37 = state.w93 ^ state.w37;
            state.w93 = state.w37 | state.w103;
            state.w93 = state.w157 ^ state.w93;
            state.w93 = ~state.w93 & state.w7;
            state.w141 = state.w141 ^ state.w37;
            // w157 = w140 ^ (w37 & ~w146). w70 then reduces to w61 & ~(w157 & ~w7), because w157 ^
            // (w157 & w7) is w157 & ~w7.
            state.w157 = ~state.w146 & state.w37;
            state.w157 = state.w140 ^ state.w157;
            state.w70 = state.w157 & state.w7;
            state.w70 = state.w157 ^ state.w70;
            state.w70 = ~state.w70 & state.w61;
            state.w112 = state.w37 | state.w112;
            state.w112 = state.w77 ^ state.w112;
            state.w112 = state.w7 & state.w112;
            // w159 is masked by ~w37 and w7, and w118 by w37; their XOR stays in w159 until it
            // joins the w139 chain that ends in w16.
            state.w159 = ~state.w37 & state.w159;
            state.w159 = state.w89 ^ state.w159;
            state.w159 = ~state.w159 & state.w7;
            state.w118 = ~state.w118 & state.w37;
            state.w118 = state.w146 ^ state.w118;
            state.w159 = state.w118 ^ state.w159;
            // w158 and w140 build the term for w2: w93 ends as w61 & (w158 ^ w93), and w140 ^ w93
            // is XORed into w2.
            state.w158 = ~state.w37 & state.w158;
            state.w158 = state.w53 ^ state.w158;
            state.w93 = state.w158 ^ state.w93;
            state.w93 = state.w61 & state.w93;
            state.w140 = ~state.w37 & state.w140;
            state.w140 = state.w139 ^ state.w140;
            state.w140 = ~state.w140 & state.w7;
            state.w140 = state.w141 ^ state.w140;
            state.w93 = state.w140 ^ state.w93;
            state.w2 = state.w93 ^ state.w2;
            // w93, w140 and w158 all start as w135 | w2 but are changed differently later (with
            // w24, with w24 and with w149), so each needs its own field.
            state.w93 = state.w135 | state.w2;
            state.w140 = state.w135 | state.w2;
            // w141 = w135 & ~w2. The w118 pair reduces to w2 & ~w135: for w2 = 0b1100 and w135 =
            // 0b1010, the OR is 0b1110 and XOR with w135 leaves 0b0100.
            state.w141 = ~state.w2 & state.w135;
            state.w158 = state.w135 | state.w2;
            state.w118 = state.w2 | state.w135;
            state.w118 = state.w135 ^ state.w118;
            // w103 and w67 are completed from the values set at the top, now widened by w37; w112
            // receives the w67 term.
            state.w103 = state.w37 | state.w103;
            state.w103 = state.w149 ^ state.w103;
            state.w67 = state.w37 | state.w67;
            state.w67 = state.w146 ^ state.w67;
            state.w112 = state.w67 ^ state.w112;
            state.w67 = ~state.w37 & state.w21;
            state.w146 = ~state.w37 & state.w146;
            state.w146 = state.w164 ^ state.w146;
            // w164 = w5 | w37 is split by w21 into w149 and w89. w164 & ~w5 simplifies to w37 &
            // ~w5, so w149 ends as w29 & ~((w37 & ~w5) ^ ((w5 | w37) & w21)).
            state.w164 = state.w5 | state.w37;
            state.w149 = state.w164 & state.w21;
            state.w89 = state.w164 & state.w21;
            state.w164 = ~state.w5 & state.w164;
            state.w149 = state.w164 ^ state.w149;
            state.w149 = ~state.w149 & state.w29;
            state.w164 = ~state.w37 & state.w21;
            state.w157 = state.w37 & state.w21;
            state.w114 = ~state.w37 & state.w5;
            state.w89 = state.w114 ^ state.w89;
            state.w101 = state.w89 ^ state.w101;
            state.w101 = state.w84 & state.w101;
            state.w114 = state.w114 & state.w21;
            state.w114 = state.w5 ^ state.w114;
            // w89 = w5 & w37 is read by w157, w153, w120, w122 and w164. It is then turned into w5
            // & ~w37 further down, because w5 & ~(w5 & w37) equals w5 & ~w37.
            state.w89 = state.w5 & state.w37;
            state.w157 = state.w89 ^ state.w157;
            state.w157 = ~state.w157 & state.w29;
            state.w157 = state.w114 ^ state.w157;
            state.w153 = state.w89 & state.w21;
            state.w153 = ~state.w153 & state.w29;
            state.w153 = state.w120 ^ state.w153;
            state.w101 = state.w153 ^ state.w101;
            // Order matters: w153 takes w101 | w121 before the next line narrows w101 to w101 &
            // w121; swapped, w153 would read the narrowed value. w96 gets the same split further
            // down.
            state.w153 = state.w101 | state.w121;
            state.w101 = state.w101 & state.w121;
            state.w120 = ~state.w89 & state.w21;
            state.w120 = ~state.w120 & state.w29;
            state.w122 = ~state.w89 & state.w21;
            state.w122 = state.w122 ^ state.w37;
            state.w96 = state.w122 ^ state.w96;
            // w96 becomes w84 & ~(w96 ^ w122), where w122 here is (w21 & ~w89) ^ w37 and w89 is
            // still w5 & w37.
            state.w96 = state.w84 & ~state.w96;
            state.w164 = state.w89 ^ state.w164;
            state.w122 = state.w164 & state.w29;
            state.w122 = state.w114 ^ state.w122;
            state.w122 = ~state.w122 & state.w84;
            state.w164 = state.w164 & state.w29;
            state.w89 = ~state.w89 & state.w5;
            state.w67 = state.w89 ^ state.w67;
            state.w164 = state.w67 ^ state.w164;
            state.w164 = ~state.w164 & state.w84;
            state.w164 = state.w157 ^ state.w164;
            // w89 is now w5 & ~w37. Masking its complement with w21 and XORing w37 produces the
            // w89 that w149 and w120 use.
            state.w89 = ~state.w89 & state.w21;
            state.w89 = state.w89 ^ state.w37;
            state.w149 = state.w89 ^ state.w149;
            state.w96 = state.w149 ^ state.w96;
            // w149 takes the wide w96 | w121 and w96 the narrow w96 & w121, matching the w153 and
            // w101 split above. w149 then gains w48 and becomes a mask for the w2 and w24 block,
            // while w96 goes into w34.
            state.w149 = state.w96 | state.w121;
            state.w149 = state.w164 ^ state.w149;
            state.w149 = state.w149 ^ state.w48;
            state.w158 = ~state.w158 & state.w149;
            state.w96 = state.w96 & state.w121;
            state.w96 = state.w164 ^ state.w96;
            state.w34 = state.w96 ^ state.w34;
            // This reads the w34 just written: w96 becomes w118 & ~w34.
            state.w96 = ~state.w34 & state.w118;
            state.w120 = state.w89 ^ state.w120;
            state.w122 = state.w120 ^ state.w122;
            state.w101 = state.w122 ^ state.w101;
            // w52 and w62 receive sums built from w122 with w101 and with w153 respectively.
            state.w52 = state.w101 ^ state.w52;
            state.w153 = state.w122 ^ state.w153;
            state.w62 = state.w153 ^ state.w62;
            // The pair yields w0 | w62, because a ^ (b & ~a) = a | b. For w0 = 0b0101 and w62 =
            // 0b0011, w62 & ~w0 = 0b0010, and XOR with w0 gives 0b0111; w122 then takes w62 & w0.
            state.w153 = ~state.w0 & state.w62;
            state.w153 = state.w0 ^ state.w153;
            state.w122 = state.w62 & state.w0;
            // w88, w129 and w146 from the top of the method are used here, gated by w37 and w7,
            // and the result ends in w22.
            state.w88 = state.w37 | state.w88;
            state.w88 = state.w129 ^ state.w88;
            state.w88 = ~state.w88 & state.w7;
            state.w88 = state.w146 ^ state.w88;
            state.w70 = state.w88 ^ state.w70;
            state.w22 = state.w70 ^ state.w22;
            // w4 is rebuilt from w98, w77, w104, w61 and w112; the lines after it derive the basic
            // two-input masks of w4 and w20.
            state.w98 = state.w37 | state.w98;
            state.w98 = state.w77 ^ state.w98;
            state.w98 = ~state.w98 & state.w7;
            state.w98 = state.w104 ^ state.w98;
            state.w98 = ~state.w98 & state.w61;
            state.w98 = state.w112 ^ state.w98;
            state.w4 = state.w98 ^ state.w4;
            // w112 = w20 & ~(w4 & w20) = w20 & ~w4, which equals w70 two steps later, and w101 =
            // (w20 | w4) & ~w20 equals w104. For w4 = 0b1100 and w20 = 0b1010: w112 = w70 =
            // 0b0010, w104 = w101 = 0b0100, w146 = 0b0110, w129 = 0b1110.
            state.w98 = state.w4 & state.w20;
            state.w112 = ~state.w98 & state.w20;
            state.w104 = ~state.w20 & state.w4;
            state.w77 = ~state.w36 & state.w104;
            state.w70 = ~state.w4 & state.w20;
            state.w88 = state.w36 & state.w70;
            state.w146 = state.w4 ^ state.w20;
            state.w129 = state.w20 | state.w4;
            state.w101 = ~state.w20 & state.w129;
            // The w139 chain mixes w113, w7, w103, w61 and the w159 finished after w37 was set,
            // and ends in w16.
            state.w139 = state.w37 | state.w139;
            state.w139 = state.w113 ^ state.w139;
            state.w139 = state.w139 & state.w7;
            state.w139 = state.w103 ^ state.w139;
            state.w139 = state.w139 & state.w61;
            state.w139 = state.w159 ^ state.w139;
            state.w16 = state.w139 ^ state.w16;
            // w107 and w111 are the next w48-gated terms; w111 joins w150, and the sum goes into
            // w15.
            state.w107 = ~state.w107 & state.w48;
            state.w107 = state.w13 ^ state.w107;
            state.w107 = state.w86 | state.w107;
            state.w111 = state.w111 & state.w48;
            state.w111 = state.w110 ^ state.w111;
            state.w150 = state.w111 ^ state.w150;
            state.w15 = state.w150 ^ state.w15;
            // w150 = w15 ^ w39, gated by w31, feeds w71. The lines that follow split w15 against
            // w61 and w39 into masks for w136, w68, w159, w79, w160 and w76.
            state.w150 = state.w15 ^ state.w39;
            state.w111 = state.w31 & state.w150;
            state.w111 = state.w151 ^ state.w111;
            state.w71 = state.w111 ^ state.w71;
            // w111 = w15 & ~w61, so w151 = (w61 | w111) & ~w39 equals (w61 | w15) & ~w39. w110
            // becomes w31 & w111 & w39, since w111 ^ (w111 & ~w39) leaves w111 & w39.
            state.w111 = ~state.w61 & state.w15;
            state.w151 = state.w61 | state.w111;
            state.w151 = ~state.w39 & state.w151;
            state.w110 = ~state.w39 & state.w111;
            state.w110 = state.w111 ^ state.w110;
            state.w110 = state.w31 & state.w110;
            state.w13 = state.w111 ^ state.w39;
            state.w13 = state.w31 & state.w13;
            state.w111 = state.w39 | state.w111;
            state.w139 = state.w15 ^ state.w61;
            state.w136 = state.w139 ^ state.w136;
            // w15 & ~w39 is computed twice: the first result goes into w68 before the second is
            // mixed with w139 and w31 for w159.
            state.w159 = ~state.w39 & state.w15;
            state.w68 = state.w159 ^ state.w68;
            state.w68 = ~state.w23 & state.w68;
            state.w159 = ~state.w39 & state.w15;
            state.w159 = state.w139 ^ state.w159;
            state.w159 = state.w159 & state.w31;
            state.w159 = state.w151 ^ state.w159;
            state.w159 = state.w23 | state.w159;
            // w151 = w15 | w61 is first masked out of w31 for w103, which goes into w79. It is
            // then widened with w39 and XORed with w15, giving (w61 | w39) & ~w15.
            state.w151 = state.w15 | state.w61;
            state.w103 = ~state.w151 & state.w31;
            state.w103 = state.w150 ^ state.w103;
            state.w79 = state.w103 ^ state.w79;
            state.w151 = state.w39 | state.w151;
            state.w151 = state.w15 ^ state.w151;
            // w103 = w61 & ~w15. w150 then becomes w39 | (w61 & w15), is XORed with w103, gated by
            // w31, XORed with w139 and sent into w160.
            state.w103 = ~state.w15 & state.w61;
            state.w150 = ~state.w103 & state.w61;
            state.w150 = state.w39 | state.w150;
            state.w150 = state.w103 ^ state.w150;
            state.w150 = state.w150 & state.w31;
            state.w150 = state.w139 ^ state.w150;
            state.w160 = state.w150 ^ state.w160;
            state.w76 = state.w103 ^ state.w76;
            state.w76 = ~state.w23 & state.w76;
            state.w76 = state.w110 ^ state.w76;
            state.w76 = ~state.w76 & state.w7;
            state.w76 = state.w79 ^ state.w76;
            state.w32 = state.w76 ^ state.w32;
            // w32 now holds the w76 chain's output, and its pairings with w16 follow. For w16 =
            // 0b1100 and w32 = 0b1010: w76 = 0b0010, w79 = w32 & ~w76 = w150 = 0b1000, w113 =
            // 0b1110, w120 = 0b0100, w89 = w120 | w32 = 0b1110, w164 = 0b0110.
            state.w76 = ~state.w16 & state.w32;
            state.w79 = ~state.w76 & state.w32;
            state.w110 = state.w0 | state.w32;
            state.w150 = state.w16 & state.w32;
            state.w139 = state.w0 & state.w150;
            state.w113 = state.w16 | state.w32;
            state.w120 = ~state.w32 & state.w16;
            state.w89 = state.w120 | state.w32;
            state.w164 = state.w16 ^ state.w32;
            state.w157 = state.w0 | state.w164;
            // w103 is widened to w39 | w103 and joins w13. The w142 chain, gated by w7, ends in
            // w50, which later gates several w26-based terms.
            state.w103 = state.w39 | state.w103;
            state.w13 = state.w103 ^ state.w13;
            state.w142 = state.w13 ^ state.w142;
            state.w142 = state.w7 & state.w142;
            state.w142 = state.w160 ^ state.w142;
            state.w50 = state.w142 ^ state.w50;
            // w142 = w61 & w15 is used twice: XORed with w111 now on the way to w94 and w28, and
            // narrowed by ~w39 once w28's masks are taken.
            state.w142 = state.w61 & state.w15;
            state.w111 = state.w142 ^ state.w111;
            state.w111 = state.w31 | state.w111;
            state.w111 = state.w128 ^ state.w111;
            state.w94 = state.w111 ^ state.w94;
            state.w94 = state.w7 & state.w94;
            state.w94 = state.w71 ^ state.w94;
            state.w28 = state.w94 ^ state.w28;
            // These are the w28, w6 and w36 masks: w94 = w36 & ~(w28 | w6), w71 = w28 | w36, w111
            // = w28 | w6, w160 and w128 both w6 & ~w28 & ~w36, and w13 = w6 & ~w28. They wait for
            // w44 before use.
            state.w94 = state.w28 | state.w6;
            state.w94 = ~state.w94 & state.w36;
            state.w71 = state.w28 | state.w36;
            state.w111 = state.w28 | state.w6;
            state.w128 = ~state.w28 & state.w6;
            state.w160 = ~state.w36 & state.w128;
            state.w128 = ~state.w36 & state.w128;
            state.w13 = ~state.w28 & state.w6;
            state.w142 = ~state.w39 & state.w142;
            state.w103 = state.w31 & state.w142;
            state.w103 = state.w136 ^ state.w103;
            state.w68 = state.w103 ^ state.w68;
            state.w68 = ~state.w68 & state.w7;
            state.w142 = ~state.w142 & state.w31;
            state.w142 = state.w151 ^ state.w142;
            state.w159 = state.w142 ^ state.w159;
            state.w68 = state.w159 ^ state.w68;
            state.w54 = state.w68 ^ state.w54;
            state.w68 = state.w54 & ~state.w0;
            // w19 is rebuilt from w115, w95 and w107. The block that follows splits w19 against
            // w3, w35, w91, w92, w116, w134, w125 and w163, mostly masked by w11 and w57, with w27
            // gating the last steps.
            state.w115 = ~state.w115 & state.w48;
            state.w115 = state.w95 ^ state.w115;
            state.w107 = state.w115 ^ state.w107;
            state.w19 = state.w107 ^ state.w19;
            state.w107 = ~state.w19 & state.w3;
            state.w107 = state.w134 ^ state.w107;
            state.w107 = ~state.w11 & state.w107;
            // w162 = w91 ^ (w19 | w162) ^ w11 is kept until it is XORed with the w75 term, after
            // which w162 is rebuilt.
            state.w162 = state.w19 | state.w162;
            state.w162 = state.w91 ^ state.w162;
            state.w162 = state.w162 ^ state.w11;
            state.w115 = ~state.w19 & state.w92;
            state.w115 = state.w116 ^ state.w115;
            state.w95 = state.w19 | state.w91;
            state.w95 = state.w95 ^ state.w3;
            state.w108 = state.w95 ^ state.w108;
            state.w95 = ~state.w19 & state.w35;
            state.w95 = state.w95 ^ state.w92;
            state.w95 = state.w95 & state.w11;
            state.w159 = state.w19 | state.w35;
            state.w159 = state.w91 ^ state.w159;
            state.w159 = state.w11 | state.w159;
            state.w142 = state.w19 | state.w35;
            state.w151 = state.w116 ^ state.w19;
            state.w151 = ~state.w151 & state.w11;
            state.w151 = state.w142 ^ state.w151;
            state.w151 = state.w57 | state.w151;
            state.w142 = ~state.w19 & state.w3;
            state.w142 = state.w11 | state.w142;
            // w103 = w134 ^ (w134 & ~w19) = w134 & w19. It is XORed into w126, w107, w95 and w161
            // before being replaced by w19 | w11 for w151; a third value built from w116, w35 and
            // w11 later joins w91's sum.
            state.w103 = ~state.w19 & state.w134;
            state.w103 = state.w134 ^ state.w103;
            state.w126 = state.w103 ^ state.w126;
            state.w126 = state.w57 | state.w126;
            state.w107 = state.w103 ^ state.w107;
            state.w107 = state.w57 | state.w107;
            state.w95 = state.w95 ^ state.w103;
            state.w95 = ~state.w57 & state.w95;
            state.w95 = state.w19 ^ state.w95;
            state.w95 = ~state.w95 & state.w27;
            state.w161 = state.w103 ^ state.w161;
            state.w103 = state.w19 | state.w11;
            state.w151 = state.w103 ^ state.w151;
            state.w151 = ~state.w151 & state.w27;
            state.w103 = ~state.w19 & state.w116;
            state.w103 = state.w103 ^ state.w35;
            state.w103 = state.w11 & state.w103;
            state.w103 = state.w103 ^ state.w35;
            state.w103 = state.w57 | state.w103;
            // w136 = w91 | w19 is taken before w91 is overwritten, and w134 is reduced by ~w19 in
            // place.
            state.w136 = state.w91 | state.w19;
            state.w134 = ~state.w19 & state.w134;
            state.w134 = state.w134 ^ state.w92;
            state.w75 = state.w134 ^ state.w75;
            state.w75 = ~state.w57 & state.w75;
            state.w75 = state.w162 ^ state.w75;
            state.w162 = ~state.w19 & state.w125;
            state.w162 = state.w162 ^ state.w3;
            state.w162 = state.w11 & state.w162;
            state.w162 = state.w136 ^ state.w162;
            state.w126 = state.w162 ^ state.w126;
            state.w116 = ~state.w19 & state.w116;
            state.w116 = state.w116 ^ state.w91;
            // w91 becomes (w11 & ~w116) ^ w115. The block then converges: w103, w151 and w42 take
            // one sum, and w142, w107, w95 and w38 take the other.
            state.w91 = ~state.w116 & state.w11;
            state.w91 = state.w115 ^ state.w91;
            state.w103 = state.w91 ^ state.w103;
            state.w151 = state.w103 ^ state.w151;
            state.w42 = state.w151 ^ state.w42;
            state.w142 = state.w116 ^ state.w142;
            state.w107 = state.w142 ^ state.w107;
            state.w95 = state.w107 ^ state.w95;
            state.w38 = state.w95 ^ state.w38;
            // w24 is this block's final value. Together with w2, w135, w149 and w32 it drives the
            // large set of masks that follow.
            state.w163 = state.w19 | state.w163;
            state.w163 = state.w125 ^ state.w163;
            state.w159 = state.w163 ^ state.w159;
            state.w159 = ~state.w57 & state.w159;
            state.w159 = state.w161 ^ state.w159;
            state.w159 = ~state.w159 & state.w27;
            state.w159 = state.w126 ^ state.w159;
            state.w24 = state.w159 ^ state.w24;
            // w93 absorbs w2 | w24, and w158 becomes w32 & ~(w93 ^ w158); w159 is then widened by
            // w135 and w149.
            state.w159 = state.w2 | state.w24;
            state.w93 = state.w159 ^ state.w93;
            state.w158 = state.w93 ^ state.w158;
            state.w158 = ~state.w158 & state.w32;
            state.w159 = state.w135 | state.w159;
            state.w159 = state.w149 | state.w159;
            state.w89 = state.w24 & state.w89;
            state.w89 = state.w89 ^ state.w32;
            state.w126 = state.w135 | state.w24;
            // w161 = w120 & w24, where w120 still holds w16 & ~w32. w125 = w2 ^ w24, and w142 =
            // w135 ^ w125.
            state.w161 = state.w120 & state.w24;
            state.w125 = state.w2 ^ state.w24;
            state.w95 = state.w125 | state.w149;
            state.w107 = ~state.w135 & state.w125;
            state.w107 = state.w2 ^ state.w107;
            state.w142 = state.w135 ^ state.w125;
            state.w116 = ~state.w135 & state.w125;
            state.w151 = state.w24 & state.w32;
            state.w151 = state.w0 | state.w151;
            state.w151 = state.w89 ^ state.w151;
            // w89 = w2 & ~w24 is the part of w2 outside w24, and w91 = w24 | w89 simplifies to w24
            // | w2.
            state.w89 = ~state.w24 & state.w2;
            state.w103 = ~state.w135 & state.w89;
            state.w103 = ~state.w149 & state.w103;
            state.w159 = state.w89 ^ state.w159;
            state.w159 = ~state.w159 & state.w32;
            state.w91 = state.w24 | state.w89;
            state.w115 = state.w91 ^ state.w135;
            state.w103 = state.w115 ^ state.w103;
            state.w89 = ~state.w149 & state.w89;
            state.w89 = state.w93 ^ state.w89;
            state.w89 = state.w32 & state.w89;
            state.w89 = state.w103 ^ state.w89;
            // w103 = w2 & w24. Together with w89 and the w107 = w24 & ~w2 below, these three
            // disjoint masks make up w2 | w24 and are recombined with w135, w149 and w32.
            state.w103 = state.w2 & state.w24;
            state.w93 = ~state.w149 & state.w103;
            state.w93 = state.w107 ^ state.w93;
            state.w93 = ~state.w93 & state.w32;
            state.w115 = ~state.w135 & state.w103;
            state.w115 = state.w103 ^ state.w115;
            state.w95 = state.w115 ^ state.w95;
            state.w95 = ~state.w95 & state.w32;
            state.w115 = ~state.w149 & state.w115;
            state.w115 = state.w126 ^ state.w115;
            state.w93 = state.w115 ^ state.w93;
            state.w103 = state.w149 | state.w103;
            state.w103 = state.w142 ^ state.w103;
            state.w159 = state.w103 ^ state.w159;
            state.w103 = state.w164 ^ state.w24;
            state.w142 = ~state.w120 & state.w24;
            state.w142 = state.w150 ^ state.w142;
            state.w115 = state.w24 & state.w150;
            state.w157 = state.w115 ^ state.w157;
            state.w115 = ~state.w135 & state.w24;
            state.w140 = state.w24 ^ state.w140;
            state.w126 = ~state.w140 & state.w149;
            state.w126 = state.w107 ^ state.w126;
            state.w95 = state.w126 ^ state.w95;
            state.w126 = ~state.w164 & state.w24;
            state.w126 = state.w164 ^ state.w126;
            state.w113 = ~state.w113 & state.w24;
            state.w113 = state.w120 ^ state.w113;
            state.w107 = ~state.w2 & state.w24;
            // w162 = w24 & ~(w24 & ~w2) = w24 & w2. For w2 = 0b1100 and w24 = 0b1010, w107 =
            // 0b0010 and w162 = 0b1000.
            state.w162 = ~state.w107 & state.w24;
            state.w136 = state.w135 | state.w162;
            state.w136 = state.w125 ^ state.w136;
            state.w136 = ~state.w149 & state.w136;
            state.w136 = state.w140 ^ state.w136;
            state.w158 = state.w136 ^ state.w158;
            state.w116 = state.w162 ^ state.w116;
            state.w115 = state.w162 ^ state.w115;
            // w162 is redefined as w107 ^ (w107 & ~w135) = w107 & w135, and w140 as (w135 | w107)
            // ^ w107 = w135 & ~w107; both flow into w136 and w140.
            state.w162 = ~state.w135 & state.w107;
            state.w162 = state.w107 ^ state.w162;
            state.w136 = ~state.w162 & state.w32;
            state.w140 = state.w135 | state.w107;
            state.w140 = state.w107 ^ state.w140;
            state.w140 = ~state.w140 & state.w149;
            state.w140 = state.w125 ^ state.w140;
            state.w136 = state.w140 ^ state.w136;
            state.w140 = state.w149 | state.w107;
            state.w140 = state.w115 ^ state.w140;
            state.w140 = state.w32 & state.w140;
            state.w140 = state.w162 ^ state.w140;
            state.w107 = state.w135 | state.w107;
            state.w107 = state.w91 ^ state.w107;
            state.w107 = state.w149 | state.w107;
            state.w107 = state.w116 ^ state.w107;
            // The resulting w107 ^ w32 is later gated by w40 and XORed into w37.
            state.w107 = state.w107 ^ state.w32;
            // w116 = w79 ^ (w24 & ~w76), with w76 = w32 & ~w16 and w79 = w32 & w16. Both w91 and
            // the new w116 take w0 | w116 as a base.
            state.w116 = ~state.w76 & state.w24;
            state.w116 = state.w79 ^ state.w116;
            state.w91 = state.w0 | state.w116;
            state.w91 = state.w113 ^ state.w91;
            state.w116 = state.w0 | state.w116;
            state.w116 = state.w76 ^ state.w116;
            state.w113 = ~state.w32 & state.w24;
            state.w113 = state.w120 ^ state.w113;
            state.w113 = state.w0 | state.w113;
            state.w113 = state.w142 ^ state.w113;
            state.w79 = ~state.w79 & state.w24;
            state.w79 = state.w164 ^ state.w79;
            state.w79 = state.w0 | state.w79;
            state.w79 = state.w161 ^ state.w79;
            // w161 = (w24 & ~w32) ^ w32 = w24 | w32; for w24 = 0b1100 and w32 = 0b1010, 0b0100 ^
            // 0b1010 = 0b1110. It is then split by w0 into w164 and itself.
            state.w161 = ~state.w32 & state.w24;
            state.w161 = state.w161 ^ state.w32;
            state.w164 = ~state.w0 & state.w161;
            state.w164 = state.w24 ^ state.w164;
            state.w161 = state.w0 | state.w161;
            // w76 = (w76 & w24) ^ w32 is read by w161 and w142 before it is gated by w8 further
            // down.
            state.w76 = state.w76 & state.w24;
            state.w76 = state.w76 ^ state.w32;
            state.w161 = state.w76 ^ state.w161;
            state.w142 = state.w0 | state.w76;
            state.w142 = state.w103 ^ state.w142;
            state.w120 = ~state.w32 & state.w24;
            state.w120 = state.w0 | state.w120;
            state.w120 = state.w126 ^ state.w120;
            // w150 = w0 & ((w150 & w24) ^ w16), with w150 still w16 & w32. XOR with w103 = w164 ^
            // w24 gives the last of these w0-gated terms; like the others, it waits for w8.
            state.w150 = state.w150 & state.w24;
            state.w150 = state.w150 ^ state.w16;
            state.w150 = state.w0 & state.w150;
            state.w150 = state.w103 ^ state.w150;
            // w44 is rebuilt from w87, w163, w108, w75, w57 and w27. The next block derives its
            // masks with w6, w28 and w36.
            state.w87 = state.w87 ^ state.w163;
            state.w87 = state.w57 | state.w87;
            state.w87 = state.w108 ^ state.w87;
            state.w87 = state.w27 & state.w87;
            state.w87 = state.w75 ^ state.w87;
            state.w44 = state.w87 ^ state.w44;
            // w87 = w44 & ~w6 and w75 = w6 & ~w44. The w108 steps give w75 & w28 & ~w36, since w75
            // ^ (w75 & ~w28) leaves w75 & w28.
            state.w87 = ~state.w6 & state.w44;
            state.w75 = ~state.w44 & state.w6;
            state.w108 = ~state.w28 & state.w75;
            state.w108 = state.w75 ^ state.w108;
            state.w108 = ~state.w36 & state.w108;
            state.w75 = ~state.w28 & state.w75;
            state.w75 = state.w87 ^ state.w75;
            // w163 and w75 both receive w75 & ~w36; w163 later absorbs w87, and w75 absorbs w111.
            state.w163 = state.w75 & ~state.w36;
            state.w75 = ~state.w36 & state.w75;
            state.w103 = state.w44 ^ state.w6;
            state.w126 = ~state.w28 & state.w103;
            // w115 = w6 & ~(w44 & w6) = w6 & ~w44, the same mask as the first w75 above. For w44 =
            // 0b1100 and w6 = 0b1010, w162 = 0b1000 and w115 = 0b0010.
            state.w162 = state.w44 & state.w6;
            state.w115 = ~state.w162 & state.w6;
            state.w71 = state.w115 ^ state.w71;
            state.w125 = state.w28 | state.w115;
            state.w125 = state.w87 ^ state.w125;
            state.w125 = state.w125 ^ state.w36;
            state.w111 = state.w115 ^ state.w111;
            state.w134 = ~state.w36 & state.w111;
            state.w75 = state.w111 ^ state.w75;
            state.w13 = state.w162 ^ state.w13;
            state.w160 = state.w13 ^ state.w160;
            state.w92 = ~state.w28 & state.w162;
            state.w92 = ~state.w36 & state.w92;
            state.w92 = state.w115 ^ state.w92;
            state.w115 = state.w28 | state.w162;
            // w67 = w6 | w44. w123 = (w28 | w67) ^ w67 = w28 & ~w67, then XORed with w36. w87 is
            // later recomputed as w67 & ~w6, which again equals w44 & ~w6.
            state.w67 = state.w6 | state.w44;
            state.w114 = ~state.w28 & state.w67;
            state.w123 = state.w28 | state.w67;
            state.w123 = state.w67 ^ state.w123;
            state.w123 = state.w123 ^ state.w36;
            state.w59 = state.w28 | state.w67;
            state.w59 = state.w87 ^ state.w59;
            state.w72 = state.w59 ^ state.w72;
            state.w59 = ~state.w28 & state.w67;
            state.w59 = state.w162 ^ state.w59;
            state.w59 = ~state.w36 & state.w59;
            state.w87 = ~state.w6 & state.w67;
            state.w163 = state.w87 ^ state.w163;
            state.w126 = state.w87 ^ state.w126;
            state.w128 = state.w126 ^ state.w128;
            state.w126 = ~state.w126 & state.w36;
            state.w126 = state.w111 ^ state.w126;
            state.w111 = state.w28 | state.w87;
            state.w111 = state.w162 ^ state.w111;
            state.w134 = state.w111 ^ state.w134;
            state.w114 = state.w87 ^ state.w114;
            state.w114 = state.w36 | state.w114;
            state.w114 = state.w13 ^ state.w114;
            state.w67 = state.w28 | state.w67;
            state.w67 = state.w103 ^ state.w67;
            state.w59 = state.w67 ^ state.w59;
            // w1 is rebuilt from w48, w78, w69, w86 and w131 and then combined with w17, w25, w33,
            // w9 and w63 in the masks below; w48, w69 and w78 become scratch after these reads.
            state.w48 = state.w78 & state.w48;
            state.w48 = state.w69 ^ state.w48;
            state.w86 = state.w48 | state.w86;
            state.w86 = state.w131 ^ state.w86;
            state.w1 = state.w86 ^ state.w1;
            // w131 = w17 & ~(w1 & w17) = w17 & ~w1, which is then widened by w25 and gated by w33.
            state.w86 = state.w1 & state.w17;
            state.w131 = ~state.w86 & state.w17;
            state.w131 = state.w25 | state.w131;
            state.w131 = state.w131 & state.w33;
            state.w73 = state.w86 ^ state.w73;
            state.w73 = ~state.w73 & state.w33;
            state.w133 = state.w73 ^ state.w133;
            state.w133 = state.w63 | state.w133;
            // w73 = w86 ^ (w86 & ~w25) = w86 & w25, which is w1 & w17 & w25. w86 takes its bits
            // inside w33, and w73 the w33 bits outside it.
            state.w73 = ~state.w25 & state.w86;
            state.w73 = state.w86 ^ state.w73;
            state.w86 = state.w73 & state.w33;
            state.w73 = ~state.w73 & state.w33;
            // w48 = w1 ^ w17, w78 = (w25 | w48) ^ w48 = w25 & ~w48, and w67 = w48 ^ (w48 & ~w25) =
            // w48 & w25. For w1 = 0b1100, w17 = 0b1010 and w25 = 0b0011: w48 = 0b0110, w78 =
            // 0b0001, w67 = 0b0010.
            state.w48 = state.w1 ^ state.w17;
            state.w69 = state.w25 | state.w48;
            state.w78 = state.w25 | state.w48;
            state.w78 = state.w48 ^ state.w78;
            state.w78 = ~state.w78 & state.w33;
            state.w67 = ~state.w25 & state.w48;
            state.w67 = state.w48 ^ state.w67;
            state.w86 = state.w67 ^ state.w86;
            state.w131 = state.w67 ^ state.w131;
            state.w85 = state.w48 ^ state.w85;
            state.w78 = state.w85 ^ state.w78;
            state.w78 = state.w9 | state.w78;
            state.w78 = state.w131 ^ state.w78;
            state.w78 = state.w63 | state.w78;
            // w85 is split by w33. w131 keeps w33 & w85 before w85 drops to w85 & ~w33, so these
            // two lines cannot be swapped.
            state.w131 = state.w33 & state.w85;
            state.w85 = ~state.w33 & state.w85;
            state.w48 = state.w25 | state.w48;
            state.w48 = state.w1 ^ state.w48;
            state.w67 = ~state.w17 & state.w1;
            state.w67 = state.w67 ^ state.w25;
            state.w85 = state.w67 ^ state.w85;
            state.w103 = state.w25 | state.w1;
            state.w103 = ~state.w103 & state.w33;
            state.w103 = state.w48 ^ state.w103;
            state.w103 = ~state.w9 & state.w103;
            state.w48 = state.w1 | state.w17;
            state.w13 = state.w33 & state.w48;
            state.w13 = state.w67 ^ state.w13;
            state.w103 = state.w13 ^ state.w103;
            // w48 narrows from w1 | w17 to w1 & ~w17 and joins w131, which passes through w9 and
            // w63 and is later folded into w26.
            state.w48 = ~state.w17 & state.w48;
            state.w131 = state.w48 ^ state.w131;
            state.w131 = state.w9 | state.w131;
            state.w131 = state.w86 ^ state.w131;
            state.w131 = state.w63 & state.w131;
            // w60 gets w97 ^ (w1 | w65) and then gates the w28 and w44 masks: w128, w71, w94,
            // w115, w92, w59, w72 and w160 are each ANDed with w60 or ~w60 before being XORed with
            // a partner.
            state.w65 = state.w1 | state.w65;
            state.w65 = state.w97 ^ state.w65;
            state.w60 = state.w65 ^ state.w60;
            state.w65 = state.w38 | state.w60;
            state.w128 = state.w60 & ~state.w128;
            state.w128 = state.w75 ^ state.w128;
            state.w71 = state.w60 & state.w71;
            state.w71 = state.w108 ^ state.w71;
            state.w71 = state.w71 | state.w52;
            // w75 = w22 | (w60 & ~w22) = w22 | w60, the same as w163. Then w59 = w60 & w22, w126 =
            // w22 & ~w60, and w92 = w22 & ~w126 = w22 & w60.
            state.w108 = state.w60 & ~state.w22;
            state.w75 = state.w22 | state.w108;
            state.w94 = state.w60 & ~state.w94;
            state.w94 = state.w134 ^ state.w94;
            state.w115 = state.w60 & ~state.w115;
            state.w115 = state.w163 ^ state.w115;
            state.w115 = state.w52 | state.w115;
            state.w163 = state.w22 | state.w60;
            state.w92 = state.w60 & state.w92;
            state.w92 = state.w125 ^ state.w92;
            state.w71 = state.w92 ^ state.w71;
            // w52 chooses between the gated terms. w3, w23 and w5 receive the results, while w115
            // absorbs w17 and is kept as a mask for later w134 pairings.
            state.w3 = state.w71 ^ state.w3;
            state.w59 = state.w60 & ~state.w59;
            state.w59 = state.w126 ^ state.w59;
            state.w115 = state.w59 ^ state.w115;
            state.w115 = state.w115 ^ state.w17;
            state.w59 = state.w60 & state.w22;
            state.w126 = ~state.w60 & state.w22;
            state.w71 = ~state.w126 & state.w38;
            state.w92 = ~state.w126 & state.w22;
            state.w72 = state.w60 & state.w72;
            state.w72 = state.w123 ^ state.w72;
            state.w72 = state.w52 | state.w72;
            state.w72 = state.w94 ^ state.w72;
            state.w23 = state.w72 ^ state.w23;
            state.w160 = state.w60 & state.w160;
            state.w160 = state.w114 ^ state.w160;
            state.w160 = ~state.w52 & state.w160;
            state.w160 = state.w128 ^ state.w160;
            state.w5 = state.w160 ^ state.w5;
            state.w160 = state.w22 ^ state.w60;
            // w10 absorbs w80 ^ (w1 | w127) and later gates the w134, w64 and w123 terms.
            state.w127 = state.w1 | state.w127;
            state.w127 = state.w80 ^ state.w127;
            state.w10 = state.w127 ^ state.w10;
            state.w127 = ~state.w25 & state.w1;
            state.w127 = state.w17 ^ state.w127;
            state.w73 = state.w127 ^ state.w73;
            // w127 = (w25 | w1) ^ w1 = w25 & ~w1; for w25 = 0b0011 and w1 = 0b0101 that is 0b0010.
            // w80 then mixes it with w33, w69 and w9.
            state.w127 = state.w25 | state.w1;
            state.w127 = state.w127 ^ state.w1;
            state.w80 = ~state.w127 & state.w33;
            state.w80 = state.w80 ^ state.w69;
            state.w80 = state.w9 | state.w80;
            // w8 is rebuilt here and gates seven terms prepared after w24 and w32 were set: w151,
            // w157, w76, w120, w161, w164 and w110 are each ANDed with w8 or ~w8 before their XOR.
            state.w137 = state.w1 | state.w137;
            state.w137 = state.w137 ^ state.w152;
            state.w8 = state.w137 ^ state.w8;
            state.w151 = state.w151 & state.w8;
            state.w151 = state.w116 ^ state.w151;
            state.w151 = state.w62 & state.w151;
            state.w157 = state.w157 & state.w8;
            state.w157 = state.w157 ^ state.w79;
            state.w157 = state.w62 | state.w157;
            state.w76 = state.w76 & state.w8;
            state.w76 = state.w76 ^ state.w139;
            state.w76 = state.w62 | state.w76;
            state.w120 = state.w120 & state.w8;
            state.w120 = state.w91 ^ state.w120;
            state.w120 = ~state.w62 & state.w120;
            state.w161 = state.w161 & state.w8;
            state.w161 = state.w113 ^ state.w161;
            state.w76 = state.w161 ^ state.w76;
            // w41 and w27 receive two of the w8-gated sums. w27 is then paired with w5: w157
            // becomes w5 & w27, since (w5 & ~w27) ^ w5 = w5 & w27, w142 = w27 | w5, w76 = w5 ^
            // w27, and w161 = w5 & ~w27.
            state.w41 = state.w76 ^ state.w41;
            state.w164 = ~state.w164 & state.w8;
            state.w164 = state.w164 ^ state.w142;
            state.w157 = state.w164 ^ state.w157;
            state.w27 = state.w157 ^ state.w27;
            state.w157 = ~state.w27 & state.w5;
            state.w157 = state.w157 ^ state.w5;
            state.w142 = state.w27 | state.w5;
            state.w76 = state.w5 ^ state.w27;
            state.w161 = ~state.w27 & state.w5;
            state.w151 = state.w151 ^ state.w164;
            // w31 takes w151 ^ w164, and w84 takes the w110 and w120 sum. w120 and w110 are then
            // reused for w5 | w84 and w5 & ~w84.
            state.w31 = state.w151 ^ state.w31;
            state.w110 = state.w110 & state.w8;
            state.w110 = state.w110 ^ state.w150;
            state.w120 = state.w110 ^ state.w120;
            state.w84 = state.w120 ^ state.w84;
            state.w120 = state.w5 | state.w84;
            state.w110 = ~state.w84 & state.w5;
            // w58 is rebuilt and paired with w34 and w42. For w58 = 0b1100 and w34 = 0b1010: w145
            // = 0b0110, w151 = w34 & ~w58 = 0b0010, w164 = w58 | w151 = 0b1110, w91 = 0b0100, and
            // w139 = w58 & ~w91 = 0b1000.
            state.w64 = ~state.w1 & state.w64;
            state.w64 = state.w145 ^ state.w64;
            state.w58 = state.w64 ^ state.w58;
            state.w64 = state.w42 & state.w58;
            state.w145 = state.w58 ^ state.w34;
            state.w150 = state.w42 & state.w145;
            state.w151 = state.w34 & ~state.w58;
            state.w164 = state.w58 | state.w151;
            state.w113 = state.w34 | state.w58;
            state.w91 = ~state.w34 & state.w58;
            state.w139 = state.w58 & ~state.w91;
            state.w79 = ~state.w91 & state.w50;
            // w116 = w1 & ~w25 feeds w137. w40 then collects w133 and gates w140, w89, w95 and
            // w93.
            state.w116 = ~state.w25 & state.w1;
            state.w137 = ~state.w33 & state.w116;
            state.w137 = state.w9 | state.w137;
            state.w137 = state.w85 ^ state.w137;
            state.w133 = state.w137 ^ state.w133;
            state.w40 = state.w133 ^ state.w40;
            state.w140 = state.w40 & ~state.w140;
            state.w140 = state.w136 ^ state.w140;
            // w15, w37 and w19 are updated from the w40-gated terms, and each is immediately
            // paired with w23 and w31, with w5, or with w27.
            state.w15 = state.w140 ^ state.w15;
            state.w140 = state.w15 & ~state.w23;
            state.w136 = state.w31 | state.w15;
            state.w133 = state.w15 & state.w23;
            state.w89 = ~state.w89 & state.w40;
            state.w89 = state.w89 ^ state.w158;
            state.w89 = state.w89 ^ state.w1;
            state.w158 = state.w89 & state.w115;
            state.w95 = ~state.w95 & state.w40;
            state.w95 = state.w107 ^ state.w95;
            state.w37 = state.w95 ^ state.w37;
            state.w95 = ~state.w5 & state.w37;
            state.w107 = state.w5 | state.w37;
            state.w93 = state.w93 & state.w40;
            state.w93 = state.w159 ^ state.w93;
            state.w19 = state.w93 ^ state.w19;
            state.w93 = ~state.w27 & state.w19;
            state.w159 = state.w27 | state.w19;
            // w26 is rebuilt from w116, w73 and w131. The long block that follows derives masks of
            // w26 with w34, w58, w42, w50, w135, w2 and w105 and ends in w7, w21, w57, w47 and
            // w39.
            state.w116 = state.w116 & state.w33;
            state.w116 = state.w116 ^ state.w127;
            state.w116 = state.w9 | state.w116;
            state.w116 = state.w73 ^ state.w116;
            state.w131 = state.w116 ^ state.w131;
            state.w26 = state.w131 ^ state.w26;
            // w131 = w42 & w26 & ~(w34 | w58), w73 = w42 | (w26 & ~w58), and w113 becomes (w34 |
            // w58) ^ w26.
            state.w131 = state.w26 & ~state.w113;
            state.w131 = state.w42 & state.w131;
            state.w73 = ~state.w58 & state.w26;
            state.w73 = state.w42 | state.w73;
            state.w113 = state.w113 ^ state.w26;
            state.w131 = state.w113 ^ state.w131;
            state.w127 = state.w26 & state.w34;
            state.w127 = state.w58 ^ state.w127;
            state.w127 = state.w42 & state.w127;
            state.w137 = ~state.w91 & state.w26;
            state.w137 = state.w151 ^ state.w137;
            state.w85 = state.w42 & state.w137;
            state.w85 = state.w139 ^ state.w85;
            state.w152 = state.w26 & state.w164;
            state.w152 = state.w34 ^ state.w152;
            state.w64 = state.w152 ^ state.w64;
            state.w64 = state.w50 & state.w64;
            // w152 = w135 | w26 and w69 = w2 | w152; w152 then becomes (w2 | w135 | w26) ^ w26.
            // For w2 = 0b1000, w135 = 0b0100 and w26 = 0b0110: 0b1110 ^ 0b0110 = 0b1000.
            state.w152 = state.w135 | state.w26;
            state.w69 = state.w2 | state.w152;
            state.w152 = state.w2 | state.w152;
            state.w152 = state.w26 ^ state.w152;
            state.w128 = ~state.w34 & state.w26;
            state.w128 = state.w145 ^ state.w128;
            state.w114 = state.w42 & state.w128;
            state.w128 = ~state.w42 & state.w128;
            state.w72 = ~state.w139 & state.w26;
            state.w72 = state.w58 ^ state.w72;
            // w94 = w26 & w135 feeds w123 (masked by ~w34 and ~w105), w125 = w94 & ~w2, and w134,
            // built from (w94 ^ w2) | w34 XOR w94 and then ORed with w105.
            state.w94 = state.w26 & state.w135;
            state.w123 = ~state.w34 & state.w94;
            state.w123 = state.w118 ^ state.w123;
            state.w123 = ~state.w105 & state.w123;
            state.w125 = ~state.w2 & state.w94;
            state.w134 = state.w94 ^ state.w2;
            state.w134 = state.w134 | state.w34;
            state.w134 = state.w94 ^ state.w134;
            state.w134 = state.w105 | state.w134;
            state.w97 = ~state.w91 & state.w26;
            state.w97 = state.w91 ^ state.w97;
            state.w97 = ~state.w42 & state.w97;
            state.w97 = state.w137 ^ state.w97;
            state.w79 = state.w97 ^ state.w79;
            // w97 = w135 ^ w26 is kept for a long stretch and read by w69, w86, w48, w125 and, at
            // the end, w67.
            state.w97 = state.w135 ^ state.w26;
            state.w69 = state.w97 ^ state.w69;
            state.w137 = state.w34 & state.w69;
            state.w137 = state.w105 | state.w137;
            state.w69 = ~state.w69 & state.w34;
            state.w86 = state.w2 | state.w97;
            state.w48 = state.w86 | state.w34;
            state.w48 = state.w152 ^ state.w48;
            state.w134 = state.w48 ^ state.w134;
            state.w134 = state.w134 & state.w10;
            state.w86 = ~state.w34 & state.w86;
            // w48 = w26 & ~w135 is used for w96 and w152 first; then it is replaced by w26 & ~w48,
            // which equals w26 & w135.
            state.w48 = ~state.w135 & state.w26;
            state.w96 = state.w48 ^ state.w96;
            state.w96 = ~state.w105 & state.w96;
            state.w152 = state.w2 ^ state.w48;
            state.w48 = ~state.w48 & state.w26;
            state.w48 = state.w2 | state.w48;
            state.w48 = state.w94 ^ state.w48;
            state.w48 = ~state.w48 & state.w34;
            state.w48 = state.w97 ^ state.w48;
            // w13 first becomes w113 ^ (w42 & ~(w91 & ~w26)) for w64, then w58 ^ (w26 & ~w34) for
            // w128 and w113.
            state.w13 = state.w26 & state.w91;
            state.w13 = state.w91 ^ state.w13;
            state.w13 = ~state.w13 & state.w42;
            state.w13 = state.w113 ^ state.w13;
            state.w64 = state.w13 ^ state.w64;
            state.w13 = ~state.w34 & state.w26;
            state.w13 = state.w58 ^ state.w13;
            state.w128 = state.w13 ^ state.w128;
            state.w128 = ~state.w128 & state.w50;
            state.w113 = ~state.w13 & state.w42;
            state.w113 = state.w72 ^ state.w113;
            state.w113 = state.w50 & state.w113;
            // w72 = w145 ^ (w26 & ~w145) = w145 | w26. It is used in w150 before being narrowed to
            // w42 & ~w72.
            state.w72 = ~state.w145 & state.w26;
            state.w72 = state.w145 ^ state.w72;
            state.w150 = state.w72 ^ state.w150;
            state.w150 = ~state.w150 & state.w50;
            state.w150 = state.w85 ^ state.w150;
            // Where w4 is set, ORing with w4 forces a term to all ones, and the later & ~w4 masks
            // force theirs to zero, so w4 decides per bit between a fixed and a computed
            // contribution.
            state.w150 = state.w4 | state.w150;
            state.w72 = ~state.w72 & state.w42;
            state.w85 = state.w26 & ~state.w151;
            state.w85 = state.w145 ^ state.w85;
            state.w85 = state.w42 | state.w85;
            state.w85 = state.w13 ^ state.w85;
            state.w113 = state.w85 ^ state.w113;
            state.w150 = state.w113 ^ state.w150;
            // w7 is updated, and w136, still w31 | w15, is narrowed by the new w7.
            state.w7 = state.w150 ^ state.w7;
            state.w136 = state.w7 & state.w136;
            // w150 = (w26 & ~w34) ^ w139, with w139 = w58 & w34; w139 is then reassigned to w150 ^
            // (w42 & ~w150), which is w150 | w42.
            state.w150 = state.w26 & ~state.w34;
            state.w150 = state.w139 ^ state.w150;
            state.w139 = ~state.w150 & state.w42;
            state.w139 = state.w150 ^ state.w139;
            // w145 is rebuilt from w150 = (w26 & w58) ^ w145, w42, w34, w50, w127 and w4; its sum
            // with w73 and w128 goes into w21.
            state.w150 = state.w26 & state.w58;
            state.w150 = state.w145 ^ state.w150;
            state.w145 = state.w42 & state.w150;
            state.w145 = state.w34 ^ state.w145;
            state.w145 = state.w50 & state.w145;
            state.w145 = state.w127 ^ state.w145;
            state.w145 = state.w4 | state.w145;
            state.w73 = state.w150 ^ state.w73;
            state.w128 = state.w73 ^ state.w128;
            state.w145 = state.w128 ^ state.w145;
            state.w21 = state.w145 ^ state.w21;
            // w21 is paired with w37 and w5. For w37 = 0b1100 and w21 = 0b1010: w145 = w37 & ~w21
            // = 0b0100, w128 = w37 & ~w145 = 0b1000, and w113 = w21 & ~w37 = 0b0010.
            state.w145 = ~state.w21 & state.w37;
            state.w128 = ~state.w145 & state.w37;
            state.w107 = state.w145 ^ state.w107;
            state.w107 = ~state.w84 & state.w107;
            state.w107 = state.w21 ^ state.w107;
            state.w73 = state.w5 | state.w145;
            state.w73 = state.w37 ^ state.w73;
            state.w73 = state.w84 | state.w73;
            state.w150 = state.w5 | state.w145;
            state.w127 = ~state.w5 & state.w145;
            // w85 and w13 both start as w5 | w113 but take different XOR partners. w13 reads w128
            // while it is still w37 & w21, before w128 becomes w37 | w113, which is w37 | w21.
            state.w113 = ~state.w37 & state.w21;
            state.w85 = state.w5 | state.w113;
            state.w13 = state.w5 | state.w113;
            state.w13 = state.w128 ^ state.w13;
            state.w128 = state.w37 | state.w113;
            state.w85 = state.w128 ^ state.w85;
            state.w85 = state.w84 | state.w85;
            state.w128 = ~state.w5 & state.w128;
            state.w128 = state.w21 ^ state.w128;
            state.w85 = state.w128 ^ state.w85;
            state.w113 = ~state.w5 & state.w113;
            state.w113 = state.w145 ^ state.w113;
            state.w110 = state.w113 ^ state.w110;
            state.w113 = state.w21 | state.w37;
            state.w95 = state.w113 ^ state.w95;
            state.w113 = state.w84 & ~state.w95;
            state.w113 = state.w21 ^ state.w113;
            state.w73 = state.w95 ^ state.w73;
            // w145 and the new w95 both take (w5 ^ w21) | w84 and are XORed with w127 and w13
            // respectively.
            state.w95 = state.w5 ^ state.w21;
            state.w145 = state.w95 | state.w84;
            state.w145 = state.w127 ^ state.w145;
            state.w95 = state.w95 | state.w84;
            state.w95 = state.w13 ^ state.w95;
            state.w13 = state.w21 ^ state.w37;
            state.w150 = state.w13 ^ state.w150;
            state.w120 = state.w150 ^ state.w120;
            // w150 = w26 & w164, with w164 still w58 | w34. The w72 chain, masked by w50 and ~w4,
            // ends in w57, which is then paired with w41 and w3.
            state.w150 = state.w26 & state.w164;
            state.w72 = state.w150 ^ state.w72;
            state.w72 = state.w50 & state.w72;
            state.w72 = state.w131 ^ state.w72;
            state.w72 = state.w72 & ~state.w4;
            state.w72 = state.w79 ^ state.w72;
            state.w57 = state.w72 ^ state.w57;
            // w72 and w79 both hold w57 & ~w41; w131, w150 and w128 all hold w57 & w41; and w127 =
            // w3 & (w41 ^ w57). For w57 = 0b1100, w41 = 0b1010 and w3 = 0b0110 these are 0b0100,
            // 0b1000 and 0b0110.
            state.w72 = ~state.w41 & state.w57;
            state.w79 = state.w57 & ~state.w41;
            state.w131 = state.w57 & state.w41;
            state.w150 = state.w57 & state.w41;
            state.w13 = state.w57 & state.w3;
            state.w127 = state.w41 ^ state.w57;
            state.w127 = state.w3 & state.w127;
            state.w128 = state.w57 & state.w41;
            // w164 becomes (w26 & (w58 | w34)) ^ w151, with w151 = w34 & ~w58. Gated by w50 and
            // ~w4, it ends in w47.
            state.w164 = state.w26 & state.w164;
            state.w164 = state.w151 ^ state.w164;
            state.w114 = state.w164 ^ state.w114;
            state.w114 = state.w50 & ~state.w114;
            state.w114 = state.w139 ^ state.w114;
            state.w114 = state.w114 & ~state.w4;
            state.w114 = state.w64 ^ state.w114;
            state.w47 = state.w114 ^ state.w47;
            // w114 = w135 & ~w26 and w64 = w114 | w26 = w135 | w26. For w135 = 0b1010 and w26 =
            // 0b0110, w114 = 0b1000 and w64 = 0b1110.
            state.w114 = ~state.w26 & state.w135;
            state.w64 = state.w114 | state.w26;
            state.w139 = ~state.w2 & state.w64;
            state.w139 = state.w135 ^ state.w139;
            state.w86 = state.w139 ^ state.w86;
            state.w137 = state.w86 ^ state.w137;
            state.w134 = state.w137 ^ state.w134;
            // w134 absorbs w25 and is paired with w115: w137 and w164 both get w115 | w134, and
            // w86 and w151 both get w134 & ~w115.
            state.w134 = state.w134 ^ state.w25;
            state.w137 = state.w115 | state.w134;
            state.w86 = ~state.w115 & state.w134;
            state.w164 = state.w115 | state.w134;
            state.w151 = ~state.w115 & state.w134;
            state.w69 = state.w139 ^ state.w69;
            state.w64 = ~state.w2 & state.w64;
            state.w64 = ~state.w34 & state.w64;
            state.w64 = state.w125 ^ state.w64;
            state.w64 = ~state.w64 & state.w10;
            // w141 becomes w105 | (w2 ^ ((w114 ^ w141) | w34)) and is later XORed with w125, which
            // by then is w97 ^ (~w34 & (w135 ^ (w2 | w114))).
            state.w141 = state.w114 ^ state.w141;
            state.w141 = state.w141 | state.w34;
            state.w141 = state.w2 ^ state.w141;
            state.w141 = state.w105 | state.w141;
            state.w125 = state.w2 | state.w114;
            state.w125 = state.w135 ^ state.w125;
            state.w91 = state.w34 & state.w125;
            state.w91 = state.w152 ^ state.w91;
            state.w91 = ~state.w105 & state.w91;
            state.w91 = state.w48 ^ state.w91;
            state.w125 = ~state.w34 & state.w125;
            state.w125 = state.w97 ^ state.w125;
            state.w141 = state.w125 ^ state.w141;
            // w125 = w114 ^ (w114 & ~w2) = w114 & w2. Masked by w34 and XORed with w118 (still w2
            // & ~w135), it joins w123, which after the w10 gate and w91 ends in w39.
            state.w125 = ~state.w2 & state.w114;
            state.w125 = state.w114 ^ state.w125;
            state.w125 = state.w34 & state.w125;
            state.w125 = state.w118 ^ state.w125;
            state.w123 = state.w125 ^ state.w123;
            state.w123 = ~state.w123 & state.w10;
            state.w123 = state.w91 ^ state.w123;
            state.w39 = state.w123 ^ state.w39;
            // w39 is split against w31: w123 and w125 both get w39 & ~w31, w118 and w48 both get
            // w31 & w39, and w91 gets w31 ^ w39.
            state.w123 = ~state.w31 & state.w39;
            state.w91 = state.w31 ^ state.w39;
            state.w125 = ~state.w31 & state.w39;
            state.w118 = state.w31 & state.w39;
            state.w48 = state.w31 & state.w39;
            // w67 = w97 ^ (w2 | w114), with w97 = w135 ^ w26 and w114 = w135 & ~w26.
            state.w67 = state.w2 | state.w114;
            state.w67 = state.w97 ^ state.w67;
        }
    }
}
