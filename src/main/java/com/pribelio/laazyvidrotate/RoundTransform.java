/*
 * Runs one fixed Boolean circuit in place over the integer lane fields of a shared CipherState.
 * RoundTransform keeps the CipherState it is built with, and each process call walks a long
 * straight-line run of AND, OR, XOR and AND-NOT assignments that each read some lanes and write
 * one. Only bitwise operators are used, so every bit position is computed independently and one
 * call evaluates the circuit once per bit of a lane. Lanes act in turn as inputs, scratch and
 * outputs, so statement order must be kept exactly, and the values written last stay in the state
 * after process returns.
 */
package com.pribelio.laazyvidrotate;

/**
 * Holds only the reference it is given, so each process call updates that same CipherState object
 * and every other holder of the reference sees the new lane values. The fields are written without
 * locking, so two calls sharing one state must not overlap.
 */
final class RoundTransform implements BlockTransform {

    private final CipherState state;

    /**
     * The reference is stored without a null check; a null state is accepted here and only fails,
     * with NullPointerException, at the first lane access inside process.
     */
    RoundTransform(final CipherState state) {
        this.state = state;
    }

    // One unrolled step of the bitsliced round over the shared lane state; the block arguments are not read here.
    @Override
    public final void process(final byte[] input,
                                     final byte[] output) {
        // lane160 first takes lane120 XOR its old value XOR lane25. That result is read only by
        // the lane148 update just below, because lane160 is reassigned from lane150 and lane39
        // soon after. lane148 keeps this value until the lane90 chain reads it much further down.
        state.lane160 = state.lane120 ^ state.lane160;
        state.lane160 = state.lane160 ^ state.lane25;
        state.lane148 = state.lane160 ^ state.lane148;
        state.lane121 = state.lane25 & state.lane121;
        state.lane121 = state.lane150 ^ state.lane121;
        state.lane150 = state.lane1 ^ state.lane55;
        state.lane160 = state.lane150 ^ state.lane39;
        // OR followed by XOR with the same operand leaves lane39 AND NOT lane150: lane39 = 1,
        // lane150 = 0 gives OR 1 and result 1; both 1 gives 1 XOR 1 = 0; lane39 = 0 gives lane150
        // XOR lane150 = 0. lane73 absorbs this term and is read once more, at the end of the
        // lane120 chain, before it is rebuilt.
        state.lane120 = state.lane39 | state.lane150;
        state.lane120 = state.lane150 ^ state.lane120;
        state.lane73 = state.lane120 ^ state.lane73;
        // The OR is formed again because lane120 was overwritten in between. In this chain lane47
        // enters by OR just before the final XOR, so wherever lane47 is 1 the resulting lane120
        // bit is the inverse of lane73, whatever the earlier terms were.
        state.lane120 = state.lane39 | state.lane150;
        state.lane120 = state.lane120 & ~state.lane63;
        state.lane120 = state.lane155 ^ state.lane120;
        state.lane145 = state.lane120 ^ state.lane145;
        state.lane120 = state.lane1 & ~state.lane39;
        state.lane120 = state.lane55 ^ state.lane120;
        state.lane120 = state.lane63 | state.lane120;
        state.lane120 = state.lane138 ^ state.lane120;
        state.lane120 = state.lane47 | state.lane120;
        state.lane120 = state.lane73 ^ state.lane120;
        // lane73 restarts from lane1 and lane17 and reads lane147 before lane147 is reassigned to
        // lane55 AND lane1. The AND-NOT with lane63 clears every bit where lane63 is 1, so there
        // the new lane73 equals lane121. lane26 must absorb it before the lane42 masks below read
        // lane26.
        state.lane73 = state.lane1 ^ state.lane17;
        state.lane73 = state.lane73 & state.lane25;
        state.lane73 = state.lane147 ^ state.lane73;
        state.lane73 = state.lane63 & ~state.lane73;
        state.lane73 = state.lane121 ^ state.lane73;
        state.lane99 = state.lane73 ^ state.lane99;
        state.lane26 = state.lane99 ^ state.lane26;
        state.lane99 = state.lane26 & ~state.lane42;
        state.lane73 = state.lane42 | state.lane26;
        // lane147 now holds lane55 AND lane1 and feeds the lane138, lane135 and lane91 steps.
        // lane141 and lane135 are XORed in with their prior contents, which are consumed here
        // before both lanes are reused as scratch.
        state.lane147 = state.lane55 & state.lane1;
        state.lane138 = state.lane147 & state.lane63;
        state.lane138 = state.lane141 ^ state.lane138;
        state.lane138 = state.lane138 & ~state.lane47;
        state.lane135 = state.lane147 ^ state.lane135;
        state.lane70 = state.lane135 ^ state.lane70;
        state.lane70 = state.lane47 | state.lane70;
        state.lane135 = state.lane147 & ~state.lane39;
        state.lane135 = state.lane150 ^ state.lane135;
        state.lane135 = state.lane63 | state.lane135;
        // lane160 still holds lane1 XOR lane55 XOR lane39. lane85 is forced to 1 wherever lane31
        // is 1 and then XORed with lane72, so at those bits lane58 is XORed with NOT lane72. The
        // new lane58 then masks lane42 and lane26, and lane72 is overwritten only after that.
        state.lane135 = state.lane160 ^ state.lane135;
        state.lane85 = state.lane135 ^ state.lane85;
        state.lane85 = state.lane85 | state.lane31;
        state.lane85 = state.lane72 ^ state.lane85;
        state.lane58 = state.lane85 ^ state.lane58;
        state.lane85 = state.lane42 & ~state.lane58;
        state.lane72 = state.lane26 & ~state.lane58;
        state.lane135 = state.lane39 | state.lane147;
        state.lane135 = state.lane91 ^ state.lane135;
        // lane147 XOR (lane147 AND NOT lane39) equals lane147 AND lane39: with lane39 = 1 the
        // masked term is 0 and lane147 survives; with lane39 = 0 the masked term is lane147 and
        // the XOR cancels it. lane91 therefore ends as lane55 AND lane1 AND lane39.
        state.lane91 = state.lane147 & ~state.lane39;
        state.lane91 = state.lane147 ^ state.lane91;
        // lane138, already masked by NOT lane47, absorbs lane150 and is forced to 1 wherever
        // lane31 is 1, so at those bits lane60 is XORed with NOT lane120. The updated lane60, with
        // lane6, lane14 and lane38, then drives the block that follows.
        state.lane150 = state.lane91 & ~state.lane63;
        state.lane150 = state.lane89 ^ state.lane150;
        state.lane138 = state.lane150 ^ state.lane138;
        state.lane138 = state.lane138 | state.lane31;
        state.lane138 = state.lane120 ^ state.lane138;
        state.lane60 = state.lane138 ^ state.lane60;
        state.lane138 = state.lane6 & state.lane60;
        // lane120 works out to lane60 OR (lane6 AND lane14): where lane60 is 1 the masked term is
        // 0 and the XOR gives 1; where lane60 is 0 the XOR keeps lane6 AND lane14. Example: lane60
        // = 0, lane6 = 1, lane14 = 1 gives 1.
        state.lane120 = state.lane6 & ~state.lane60;
        state.lane120 = state.lane120 & state.lane14;
        state.lane120 = state.lane60 ^ state.lane120;
        state.lane111 = state.lane60 ^ state.lane111;
        state.lane150 = state.lane60 & ~state.lane38;
        // lane89 and lane150 get the same value, lane6 AND lane60 AND NOT lane38, so they can
        // diverge: lane89 waits for lane30 to be ORed in, lane150 is XORed with lane60 at once.
        // Example: lane60 = 1, lane38 = 0, lane6 = 1 gives 1 in both, then lane150 = 1 XOR 1 = 0.
        state.lane89 = state.lane6 & state.lane150;
        state.lane150 = state.lane6 & state.lane150;
        state.lane150 = state.lane60 ^ state.lane150;
        // lane161 absorbs lane150 first. The AND-NOT and second XOR then select per bit: where
        // lane14 is 1 lane150 becomes lane60; where lane14 is 0 the two lane60 terms cancel and
        // lane150 is lane6 AND lane60 AND NOT lane38.
        state.lane161 = state.lane150 ^ state.lane161;
        state.lane150 = state.lane150 & ~state.lane14;
        state.lane150 = state.lane60 ^ state.lane150;
        state.lane141 = state.lane38 & ~state.lane60;
        // lane155 reduces to lane38 AND NOT lane60 AND NOT lane6 AND NOT lane14, since XORing a
        // value with its own AND against lane6 clears the bits where lane6 is 1. lane141 is read
        // here before being replaced by the lane14 term XORed with lane111.
        state.lane155 = state.lane6 & state.lane141;
        state.lane155 = state.lane141 ^ state.lane155;
        state.lane155 = state.lane155 & ~state.lane14;
        state.lane141 = state.lane6 & state.lane141;
        state.lane141 = state.lane14 & ~state.lane141;
        state.lane141 = state.lane111 ^ state.lane141;
        // lane111 is first XORed with lane60 and read by the lane141 step, then redefined as
        // lane38 OR lane60, then as lane38 AND lane60. lane106, lane138 and lane132 read the OR
        // form; lane97, lane108, lane92 and lane136 read the AND form.
        state.lane111 = state.lane38 | state.lane60;
        state.lane106 = state.lane6 & ~state.lane111;
        state.lane138 = state.lane111 ^ state.lane138;
        state.lane138 = state.lane14 & ~state.lane138;
        state.lane132 = state.lane111 & ~state.lane60;
        state.lane132 = state.lane6 & ~state.lane132;
        state.lane132 = state.lane111 ^ state.lane132;
        state.lane111 = state.lane38 & state.lane60;
        state.lane97 = state.lane111 ^ state.lane6;
        state.lane97 = state.lane14 | state.lane97;
        // With lane111 equal to lane38 AND lane60, lane108 starts as lane60 AND NOT lane38: lane60
        // = 1, lane38 = 1 gives lane111 = 1 and lane108 = 0. The old lane159 is XORed into lane110
        // and lane92 before lane159 becomes lane38 XOR lane60.
        state.lane108 = state.lane60 & ~state.lane111;
        state.lane110 = state.lane6 & ~state.lane108;
        state.lane66 = state.lane110 & state.lane14;
        state.lane110 = state.lane14 | state.lane110;
        state.lane110 = state.lane159 ^ state.lane110;
        state.lane108 = state.lane6 & ~state.lane108;
        state.lane108 = state.lane111 ^ state.lane108;
        state.lane97 = state.lane108 ^ state.lane97;
        state.lane92 = state.lane111 ^ state.lane92;
        state.lane92 = state.lane14 & state.lane92;
        state.lane92 = state.lane159 ^ state.lane92;
        state.lane159 = state.lane38 ^ state.lane60;
        state.lane136 = state.lane6 & ~state.lane159;
        state.lane136 = state.lane111 ^ state.lane136;
        state.lane138 = state.lane136 ^ state.lane138;
        state.lane159 = state.lane159 ^ state.lane6;
        state.lane66 = state.lane159 ^ state.lane66;
        // lane91 still holds lane55 AND lane1 AND lane39. The final AND-NOT clears every position
        // where lane31 is 1, so there lane157 equals lane145 and lane10 is XORed with lane145
        // alone.
        state.lane157 = state.lane91 ^ state.lane157;
        state.lane157 = state.lane47 | state.lane157;
        state.lane157 = state.lane109 ^ state.lane157;
        state.lane157 = state.lane157 & ~state.lane31;
        state.lane157 = state.lane145 ^ state.lane157;
        state.lane10 = state.lane157 ^ state.lane10;
        // Since lane147 held lane55 AND lane1, this leaves lane55 AND NOT lane1: lane55 = 1, lane1
        // = 0 gives 1; lane55 = 1, lane1 = 1 gives 0. The old lane154 is consumed by the XOR
        // before lane154 is rebuilt.
        state.lane147 = state.lane55 & ~state.lane147;
        state.lane147 = state.lane39 | state.lane147;
        state.lane147 = state.lane154 ^ state.lane147;
        // lane154 takes lane63 AND NOT lane147 while lane147 keeps lane147 AND NOT lane63, so at
        // each bit at most one masked term is nonzero. The path ends by XORing into lane8, which
        // with lane32, lane24 and lane0 drives the next block.
        state.lane154 = state.lane63 & ~state.lane147;
        state.lane154 = state.lane160 ^ state.lane154;
        state.lane64 = state.lane154 ^ state.lane64;
        state.lane147 = state.lane147 & ~state.lane63;
        state.lane147 = state.lane135 ^ state.lane147;
        state.lane70 = state.lane147 ^ state.lane70;
        state.lane70 = state.lane70 & ~state.lane31;
        state.lane70 = state.lane64 ^ state.lane70;
        state.lane8 = state.lane70 ^ state.lane8;
        state.lane70 = state.lane8 & ~state.lane32;
        state.lane64 = state.lane8 & state.lane32;
        state.lane147 = state.lane64 & ~state.lane24;
        state.lane135 = state.lane64 & ~state.lane24;
        state.lane154 = state.lane8 & state.lane32;
        // Several lanes start from the same lane8/lane32 products because each is changed
        // separately later. lane160 becomes lane32 XOR (lane8 AND NOT lane32), which is lane8 OR
        // lane32: with lane32 = 1 the masked term is 0 and the result is 1; with lane32 = 0 it is
        // lane8.
        state.lane160 = state.lane8 & ~state.lane32;
        state.lane160 = state.lane32 ^ state.lane160;
        state.lane157 = state.lane8 & state.lane32;
        state.lane145 = state.lane8 & ~state.lane32;
        state.lane109 = state.lane9 & ~state.lane1;
        state.lane126 = state.lane109 ^ state.lane126;
        state.lane126 = state.lane126 & ~state.lane63;
        state.lane126 = state.lane121 ^ state.lane126;
        state.lane151 = state.lane126 ^ state.lane151;
        state.lane30 = state.lane151 ^ state.lane30;
        // lane89, lane132 and lane155 are each forced to 1 wherever lane30 is 1 and then XORed
        // with lane120, lane108 or lane97, so at those bits each equals the inverse of its
        // partner.
        state.lane89 = state.lane30 | state.lane89;
        state.lane89 = state.lane120 ^ state.lane89;
        state.lane132 = state.lane30 | state.lane132;
        state.lane132 = state.lane108 ^ state.lane132;
        state.lane155 = state.lane30 | state.lane155;
        state.lane155 = state.lane97 ^ state.lane155;
        state.lane143 = state.lane30 ^ state.lane143;
        // lane108 is (lane0 OR lane30) AND NOT lane30, that is lane0 AND NOT lane30, and lane151
        // is lane0 OR lane30 OR lane54 by x XOR (y AND NOT x) = x OR y. Example: lane0 = 0, lane30
        // = 1, lane54 = 0 gives lane108 = 0, lane151 = 1.
        state.lane97 = state.lane0 | state.lane30;
        state.lane108 = state.lane97 & ~state.lane30;
        state.lane120 = state.lane54 & ~state.lane108;
        state.lane120 = state.lane0 ^ state.lane120;
        state.lane151 = state.lane54 & ~state.lane97;
        state.lane151 = state.lane97 ^ state.lane151;
        state.lane126 = state.lane54 & ~state.lane97;
        state.lane121 = state.lane0 & state.lane30;
        state.lane91 = state.lane54 & state.lane121;
        state.lane91 = state.lane0 ^ state.lane91;
        // lane159 and lane136 start from lane54 AND lane0 AND lane30; five lanes likewise copy
        // lane54 AND lane81. lane81 is narrowed only after lane126, lane119, lane77 and those
        // copies read its unnarrowed value lane0 AND NOT lane30, so that narrowing must stay last.
        state.lane159 = state.lane54 & state.lane121;
        state.lane136 = state.lane54 & state.lane121;
        state.lane136 = state.lane30 ^ state.lane136;
        state.lane81 = state.lane0 & ~state.lane30;
        state.lane126 = state.lane81 ^ state.lane126;
        state.lane119 = state.lane54 & state.lane81;
        state.lane77 = state.lane81 ^ state.lane54;
        state.lane87 = state.lane54 & state.lane81;
        state.lane87 = state.lane30 ^ state.lane87;
        state.lane96 = state.lane54 & state.lane81;
        state.lane163 = state.lane54 & state.lane81;
        state.lane163 = state.lane121 ^ state.lane163;
        state.lane81 = state.lane54 & state.lane81;
        state.lane111 = state.lane111 & ~state.lane30;
        state.lane111 = state.lane106 ^ state.lane111;
        state.lane106 = state.lane54 & state.lane30;
        state.lane106 = state.lane121 ^ state.lane106;
        state.lane164 = state.lane30 & ~state.lane0;
        state.lane119 = state.lane164 ^ state.lane119;
        state.lane164 = state.lane54 & state.lane164;
        // lane138, lane161, lane110 and lane150 share one shape: where lane30 is 1 the OR form
        // forces 1 and the AND-NOT form forces 0, so those bits become the inverse of the XOR
        // partner or the partner itself.
        state.lane138 = state.lane30 | state.lane138;
        state.lane138 = state.lane141 ^ state.lane138;
        state.lane141 = state.lane54 & state.lane30;
        state.lane141 = state.lane0 ^ state.lane141;
        state.lane161 = state.lane161 & ~state.lane30;
        state.lane161 = state.lane92 ^ state.lane161;
        state.lane110 = state.lane110 & ~state.lane30;
        state.lane110 = state.lane66 ^ state.lane110;
        // lane66's earlier value was consumed by lane110 above. lane66 ends as lane0 XOR (lane54
        // AND NOT (lane0 XOR lane30)): lane0 = 1, lane30 = 1, lane54 = 1 gives inner XOR 0, masked
        // term 1, lane66 = 0.
        state.lane66 = state.lane0 ^ state.lane30;
        state.lane92 = state.lane54 & ~state.lane66;
        state.lane164 = state.lane66 ^ state.lane164;
        state.lane96 = state.lane66 ^ state.lane96;
        state.lane66 = state.lane54 & ~state.lane66;
        state.lane66 = state.lane0 ^ state.lane66;
        state.lane150 = state.lane150 & ~state.lane30;
        state.lane150 = state.lane83 ^ state.lane150;
        // lane67 absorbs lane109 before lane109 is reused, and the sum cascades into lane122 and
        // lane95. Where lane33 is 1 the masked term vanishes and lane40 is XORed with lane13
        // alone; lane13 is read there before becoming lane24 AND NOT lane40.
        state.lane67 = state.lane109 ^ state.lane67;
        state.lane122 = state.lane67 ^ state.lane122;
        state.lane95 = state.lane122 ^ state.lane95;
        state.lane95 = state.lane33 & ~state.lane95;
        state.lane95 = state.lane13 ^ state.lane95;
        state.lane40 = state.lane95 ^ state.lane40;
        state.lane95 = state.lane24 & ~state.lane40;
        state.lane13 = state.lane24 & ~state.lane40;
        state.lane122 = state.lane40 | state.lane24;
        state.lane67 = state.lane40 | state.lane24;
        // lane1 XOR (lane17 OR lane1) is lane17 AND NOT lane1: lane1 = 1 gives 1 XOR 1 = 0, lane1
        // = 0 leaves lane17. lane148, XORed in at the end of this chain, still carries the value
        // set at the start of the method.
        state.lane109 = state.lane17 | state.lane1;
        state.lane109 = state.lane1 ^ state.lane109;
        state.lane109 = state.lane109 & state.lane25;
        state.lane109 = state.lane156 ^ state.lane109;
        state.lane90 = state.lane109 ^ state.lane90;
        state.lane90 = state.lane33 & ~state.lane90;
        state.lane90 = state.lane148 ^ state.lane90;
        state.lane12 = state.lane90 ^ state.lane12;
        // Where lane2 is 1 the old lane104 is cleared, so lane80 absorbs lane139 alone there.
        // lane56 enters by OR, so wherever lane56 is 1 lane37 is XORed with NOT lane124.
        state.lane104 = state.lane104 & ~state.lane2;
        state.lane104 = state.lane139 ^ state.lane104;
        state.lane80 = state.lane104 ^ state.lane80;
        state.lane80 = state.lane56 | state.lane80;
        state.lane80 = state.lane124 ^ state.lane80;
        state.lane37 = state.lane80 ^ state.lane37;
        // Each pair ANDs lane37 with a lane or its complement and XORs in a partner, so wherever
        // lane37 is 0 the result is just the partner: lane37 = 0, lane18 = 1 gives lane68 = 1
        // before lane61 is ORed in. lane18, lane75 and lane76 are read as partners before being
        // reassigned, so the order is fixed.
        state.lane68 = state.lane37 & state.lane68;
        state.lane68 = state.lane18 ^ state.lane68;
        state.lane68 = state.lane68 | state.lane61;
        state.lane18 = state.lane37 & state.lane75;
        state.lane18 = state.lane65 ^ state.lane18;
        state.lane18 = state.lane130 | state.lane18;
        state.lane140 = state.lane37 & state.lane140;
        state.lane140 = state.lane94 ^ state.lane140;
        state.lane78 = state.lane37 & ~state.lane78;
        state.lane78 = state.lane128 ^ state.lane78;
        state.lane74 = state.lane37 & state.lane74;
        state.lane74 = state.lane76 ^ state.lane74;
        state.lane74 = state.lane74 | state.lane61;
        state.lane76 = state.lane37 & ~state.lane118;
        state.lane76 = state.lane79 ^ state.lane76;
        state.lane18 = state.lane76 ^ state.lane18;
        state.lane75 = state.lane37 & state.lane75;
        state.lane75 = state.lane144 ^ state.lane75;
        state.lane75 = state.lane130 | state.lane75;
        state.lane125 = state.lane37 & state.lane125;
        state.lane125 = state.lane71 ^ state.lane125;
        state.lane125 = state.lane125 & ~state.lane61;
        state.lane84 = state.lane37 & ~state.lane84;
        state.lane84 = state.lane69 ^ state.lane84;
        state.lane68 = state.lane84 ^ state.lane68;
        // lane16 absorbs the selected terms, and the following statements rebuild scratch lanes
        // from lane8, lane16 and lane32 with lane24 and lane0 as masks. Example for lane84: lane8
        // = 1, lane32 = 1, lane16 = 0 gives lane68 = 0, inner term 1, lane8 AND NOT 1 = 0, lane84
        // = 0.
        state.lane16 = state.lane68 ^ state.lane16;
        state.lane68 = state.lane32 & state.lane16;
        state.lane157 = state.lane68 ^ state.lane157;
        state.lane157 = state.lane24 | state.lane157;
        state.lane84 = state.lane32 & ~state.lane68;
        state.lane84 = state.lane8 & ~state.lane84;
        state.lane84 = state.lane68 ^ state.lane84;
        state.lane69 = state.lane8 & state.lane68;
        state.lane71 = state.lane8 & state.lane16;
        state.lane144 = state.lane71 & ~state.lane24;
        state.lane144 = state.lane160 ^ state.lane144;
        state.lane71 = state.lane24 | state.lane71;
        state.lane76 = state.lane32 & ~state.lane16;
        state.lane76 = state.lane76 ^ state.lane8;
        state.lane135 = state.lane76 ^ state.lane135;
        state.lane135 = state.lane135 & ~state.lane0;
        state.lane79 = state.lane16 & ~state.lane32;
        state.lane128 = state.lane8 & state.lane79;
        state.lane128 = state.lane68 ^ state.lane128;
        state.lane128 = state.lane24 | state.lane128;
        state.lane128 = state.lane84 ^ state.lane128;
        state.lane154 = state.lane79 ^ state.lane154;
        // lane84 and lane154 start from the new lane154 with opposite lane24 masks; lane70 is
        // still lane8 AND NOT lane32. Where lane0 is 1, lane84 collapses to lane144 and lane154 is
        // forced to 1.
        state.lane84 = state.lane154 & ~state.lane24;
        state.lane84 = state.lane70 ^ state.lane84;
        state.lane84 = state.lane84 & ~state.lane0;
        state.lane84 = state.lane144 ^ state.lane84;
        state.lane154 = state.lane24 & ~state.lane154;
        state.lane154 = state.lane70 ^ state.lane154;
        state.lane154 = state.lane0 | state.lane154;
        state.lane144 = state.lane79 & ~state.lane0;
        state.lane79 = state.lane79 | state.lane24;
        state.lane68 = state.lane16 | state.lane32;
        state.lane94 = state.lane68 ^ state.lane8;
        state.lane157 = state.lane94 ^ state.lane157;
        state.lane94 = state.lane68 & ~state.lane32;
        state.lane145 = state.lane94 ^ state.lane145;
        state.lane65 = state.lane145 | state.lane24;
        state.lane65 = state.lane64 ^ state.lane65;
        state.lane65 = state.lane65 & ~state.lane0;
        state.lane145 = state.lane145 | state.lane24;
        state.lane145 = state.lane76 ^ state.lane145;
        state.lane154 = state.lane145 ^ state.lane154;
        // lane145 becomes lane68 XOR (lane8 AND NOT lane68), which is lane8 OR lane16 OR lane32,
        // so the AND-NOT with lane24 is 1 only where lane24 is 1 and all three are 0.
        state.lane145 = state.lane8 & ~state.lane68;
        state.lane145 = state.lane68 ^ state.lane145;
        state.lane145 = state.lane24 & ~state.lane145;
        state.lane145 = state.lane160 ^ state.lane145;
        state.lane144 = state.lane145 ^ state.lane144;
        // With lane94 equal to lane16 AND NOT lane32: lane8 = 1, lane16 = 1, lane32 = 0 gives
        // lane145 = 1, lane8 AND lane145 = 1, lane94 = 1, and lane160 = 1 XOR 1 = 0.
        state.lane145 = state.lane16 ^ state.lane32;
        state.lane160 = state.lane8 & state.lane145;
        state.lane160 = state.lane94 ^ state.lane160;
        state.lane79 = state.lane160 ^ state.lane79;
        state.lane79 = state.lane79 & ~state.lane0;
        state.lane79 = state.lane128 ^ state.lane79;
        state.lane71 = state.lane145 ^ state.lane71;
        state.lane135 = state.lane71 ^ state.lane135;
        state.lane147 = state.lane145 ^ state.lane147;
        state.lane147 = state.lane0 | state.lane147;
        state.lane147 = state.lane157 ^ state.lane147;
        state.lane69 = state.lane145 ^ state.lane69;
        state.lane69 = state.lane24 & state.lane69;
        state.lane69 = state.lane70 ^ state.lane69;
        state.lane65 = state.lane69 ^ state.lane65;
        // Where lane37 is 0, lane115 is lane131 and lane118 and lane107 start from lane133 and
        // lane114. lane107 is then cleared where lane61 is 1, so there lane22 is XORed with lane78
        // alone.
        state.lane115 = state.lane37 & state.lane115;
        state.lane115 = state.lane131 ^ state.lane115;
        state.lane75 = state.lane115 ^ state.lane75;
        state.lane118 = state.lane37 & ~state.lane118;
        state.lane118 = state.lane133 ^ state.lane118;
        state.lane118 = state.lane118 | state.lane130;
        state.lane107 = state.lane37 & ~state.lane107;
        state.lane107 = state.lane114 ^ state.lane107;
        state.lane107 = state.lane107 & ~state.lane61;
        state.lane107 = state.lane78 ^ state.lane107;
        state.lane22 = state.lane107 ^ state.lane22;
        // Where a bit of lane22 is 0, each masked term is 0, so lane29, lane33, lane51 and lane55
        // are XORed with lane110, lane150, lane138 and lane155 respectively.
        state.lane111 = state.lane22 & ~state.lane111;
        state.lane111 = state.lane110 ^ state.lane111;
        state.lane29 = state.lane111 ^ state.lane29;
        state.lane89 = state.lane89 & state.lane22;
        state.lane89 = state.lane150 ^ state.lane89;
        state.lane33 = state.lane89 ^ state.lane33;
        state.lane132 = state.lane22 & ~state.lane132;
        state.lane132 = state.lane138 ^ state.lane132;
        state.lane51 = state.lane132 ^ state.lane51;
        state.lane161 = state.lane22 & ~state.lane161;
        state.lane161 = state.lane155 ^ state.lane161;
        state.lane55 = state.lane161 ^ state.lane55;
        // Where lane37 is 0 lane117 is lane142, and it feeds lane118, already ORed with lane130.
        // lane118 is then gated by lane59 and XORed with lane75, and lane62 absorbs the result.
        state.lane117 = state.lane37 & ~state.lane117;
        state.lane117 = state.lane142 ^ state.lane117;
        state.lane118 = state.lane117 ^ state.lane118;
        state.lane117 = state.lane59 & state.lane118;
        state.lane117 = state.lane75 ^ state.lane117;
        state.lane62 = state.lane117 ^ state.lane62;
        // Where lane62 is 1 the first term drops out and lane117 becomes lane38 AND NOT lane66.
        // Later steps reuse two forms: x AND NOT lane62 then XOR y gives y there, lane62 OR x then
        // XOR y gives NOT y. lane66 and lane91 are read before being reassigned.
        state.lane117 = state.lane163 & ~state.lane62;
        state.lane117 = state.lane66 ^ state.lane117;
        state.lane117 = state.lane38 & ~state.lane117;
        state.lane66 = state.lane120 & ~state.lane62;
        state.lane66 = state.lane136 ^ state.lane66;
        state.lane97 = state.lane97 & ~state.lane62;
        state.lane97 = state.lane91 ^ state.lane97;
        state.lane97 = state.lane38 & ~state.lane97;
        state.lane87 = state.lane87 & ~state.lane62;
        state.lane87 = state.lane120 ^ state.lane87;
        state.lane91 = state.lane62 & ~state.lane119;
        state.lane91 = state.lane121 ^ state.lane91;
        state.lane151 = state.lane151 & ~state.lane62;
        state.lane151 = state.lane30 ^ state.lane151;
        state.lane97 = state.lane151 ^ state.lane97;
        // Wherever lane46 is 1 the OR forces this bit, so after the final XOR lane11 is XORed with
        // the inverse of lane151 there.
        state.lane97 = state.lane46 | state.lane97;
        state.lane151 = state.lane120 & ~state.lane62;
        state.lane151 = state.lane163 ^ state.lane151;
        state.lane151 = state.lane38 & state.lane151;
        state.lane141 = state.lane62 | state.lane141;
        state.lane141 = state.lane77 ^ state.lane141;
        state.lane151 = state.lane141 ^ state.lane151;
        state.lane97 = state.lane151 ^ state.lane97;
        state.lane11 = state.lane97 ^ state.lane11;
        state.lane65 = state.lane65 & ~state.lane62;
        state.lane65 = state.lane154 ^ state.lane65;
        state.lane31 = state.lane65 ^ state.lane31;
        // From the new lane31 and lane55 come their OR, AND, XOR and one-sided differences; lane97
        // equals lane77 and lane141 equals lane142. Example: lane31 = 1, lane55 = 0 gives lane65 =
        // 1, lane97 = 1, lane151 = 0, lane141 = 0, lane77 = 1, lane136 = 1, lane142 = 0.
        state.lane65 = state.lane31 | state.lane55;
        state.lane97 = state.lane65 & ~state.lane55;
        state.lane151 = state.lane55 & state.lane31;
        state.lane141 = state.lane55 & ~state.lane151;
        state.lane77 = state.lane31 & ~state.lane55;
        state.lane136 = state.lane31 ^ state.lane55;
        state.lane142 = state.lane55 & ~state.lane31;
        state.lane96 = state.lane96 & ~state.lane62;
        state.lane96 = state.lane108 ^ state.lane96;
        state.lane108 = state.lane62 | state.lane164;
        state.lane108 = state.lane126 ^ state.lane108;
        state.lane108 = state.lane38 & ~state.lane108;
        state.lane108 = state.lane87 ^ state.lane108;
        state.lane84 = state.lane62 | state.lane84;
        state.lane84 = state.lane135 ^ state.lane84;
        state.lane84 = state.lane84 ^ state.lane130;
        state.lane135 = state.lane62 & ~state.lane0;
        state.lane135 = state.lane163 ^ state.lane135;
        state.lane135 = state.lane38 & state.lane135;
        state.lane135 = state.lane91 ^ state.lane135;
        state.lane135 = state.lane46 | state.lane135;
        state.lane135 = state.lane108 ^ state.lane135;
        state.lane9 = state.lane135 ^ state.lane9;
        state.lane159 = state.lane159 & ~state.lane62;
        state.lane159 = state.lane81 ^ state.lane159;
        state.lane159 = state.lane38 & ~state.lane159;
        state.lane159 = state.lane66 ^ state.lane159;
        state.lane106 = state.lane62 | state.lane106;
        state.lane106 = state.lane119 ^ state.lane106;
        state.lane117 = state.lane106 ^ state.lane117;
        state.lane79 = state.lane62 & ~state.lane79;
        state.lane79 = state.lane154 ^ state.lane79;
        state.lane27 = state.lane79 ^ state.lane27;
        state.lane79 = state.lane0 & ~state.lane62;
        state.lane79 = state.lane143 ^ state.lane79;
        state.lane79 = state.lane38 & ~state.lane79;
        state.lane144 = state.lane144 & ~state.lane62;
        state.lane144 = state.lane147 ^ state.lane144;
        state.lane41 = state.lane144 ^ state.lane41;
        // The same product is copied into several lanes so later statements can change them
        // separately. lane106 becomes lane41 XOR (lane33 AND NOT lane41), that is lane41 OR
        // lane33, and is masked by NOT lane3 once lane3 is updated.
        state.lane144 = state.lane33 & state.lane41;
        state.lane147 = state.lane33 & state.lane41;
        state.lane143 = state.lane33 & ~state.lane41;
        state.lane154 = state.lane33 & state.lane41;
        state.lane106 = state.lane33 & ~state.lane41;
        state.lane106 = state.lane41 ^ state.lane106;
        state.lane119 = state.lane33 & state.lane41;
        state.lane66 = state.lane33 & state.lane41;
        state.lane120 = state.lane62 | state.lane120;
        state.lane120 = state.lane92 ^ state.lane120;
        state.lane79 = state.lane120 ^ state.lane79;
        // Where lane46 is 1 the lane79 term is cleared, so lane61 is XORed with lane159 alone;
        // lane79 then restarts as lane61 XOR lane31 and is later narrowed by NOT lane23.
        state.lane79 = state.lane79 & ~state.lane46;
        state.lane79 = state.lane159 ^ state.lane79;
        state.lane61 = state.lane79 ^ state.lane61;
        state.lane79 = state.lane61 ^ state.lane31;
        // lane121 still holds lane0 AND lane30 and is rebuilt from it under the lane62, lane38 and
        // lane46 masks, then XORed with lane59; the result serves as a mask in the lane43 block
        // far below.
        state.lane121 = state.lane62 | state.lane121;
        state.lane121 = state.lane164 ^ state.lane121;
        state.lane121 = state.lane38 & ~state.lane121;
        state.lane121 = state.lane96 ^ state.lane121;
        state.lane121 = state.lane46 | state.lane121;
        state.lane121 = state.lane117 ^ state.lane121;
        state.lane121 = state.lane121 ^ state.lane59;
        state.lane118 = state.lane118 | state.lane59;
        state.lane118 = state.lane75 ^ state.lane118;
        state.lane52 = state.lane118 ^ state.lane52;
        // lane118 is lane52 XOR (lane36 AND NOT (lane28 OR lane52)). Example: lane52 = 0, lane28 =
        // 0, lane36 = 1 gives OR 0, masked term 1, lane118 = 1.
        state.lane118 = state.lane28 | state.lane52;
        state.lane118 = state.lane36 & ~state.lane118;
        state.lane118 = state.lane52 ^ state.lane118;
        // lane75 is lane52 AND NOT lane28, so lane117 = lane52 AND NOT lane75 is lane52 AND
        // lane28: lane52 = 1, lane28 = 1 gives lane75 = 0, lane117 = 1.
        state.lane75 = state.lane52 & ~state.lane28;
        state.lane117 = state.lane52 & ~state.lane75;
        state.lane96 = state.lane44 | state.lane117;
        state.lane164 = state.lane36 & state.lane75;
        state.lane164 = state.lane75 ^ state.lane164;
        state.lane152 = state.lane75 ^ state.lane152;
        state.lane152 = state.lane152 & ~state.lane44;
        state.lane152 = state.lane123 ^ state.lane152;
        state.lane152 = state.lane6 & state.lane152;
        state.lane159 = state.lane36 & state.lane75;
        state.lane129 = state.lane75 ^ state.lane129;
        state.lane152 = state.lane129 ^ state.lane152;
        state.lane152 = state.lane152 & ~state.lane60;
        state.lane129 = state.lane36 & ~state.lane52;
        // These three statements select per bit: where lane44 is 1 the masked term is 0 and
        // lane102 becomes lane52; where lane44 is 0 lane52 cancels and the old lane102 is kept.
        // lane6 then gates it before lane118 is XORed in.
        state.lane102 = state.lane52 ^ state.lane102;
        state.lane102 = state.lane102 & ~state.lane44;
        state.lane102 = state.lane52 ^ state.lane102;
        state.lane102 = state.lane6 & state.lane102;
        state.lane102 = state.lane118 ^ state.lane102;
        state.lane102 = state.lane60 | state.lane102;
        state.lane118 = state.lane52 & ~state.lane44;
        state.lane118 = state.lane164 ^ state.lane118;
        state.lane118 = state.lane6 & state.lane118;
        state.lane118 = state.lane112 ^ state.lane118;
        state.lane118 = state.lane60 | state.lane118;
        state.lane112 = state.lane28 & ~state.lane52;
        state.lane120 = state.lane36 & ~state.lane112;
        state.lane120 = state.lane52 ^ state.lane120;
        state.lane120 = state.lane44 | state.lane120;
        state.lane120 = state.lane159 ^ state.lane120;
        state.lane120 = state.lane6 & state.lane120;
        state.lane159 = state.lane36 & ~state.lane112;
        state.lane159 = state.lane159 & ~state.lane44;
        state.lane92 = state.lane112 & ~state.lane44;
        state.lane112 = state.lane36 & state.lane112;
        state.lane112 = state.lane28 ^ state.lane112;
        state.lane112 = state.lane112 & state.lane44;
        state.lane112 = state.lane6 & ~state.lane112;
        state.lane81 = state.lane28 & state.lane52;
        state.lane135 = state.lane36 & state.lane81;
        state.lane135 = state.lane52 ^ state.lane135;
        state.lane135 = state.lane135 & ~state.lane44;
        state.lane135 = state.lane164 ^ state.lane135;
        state.lane135 = state.lane6 & ~state.lane135;
        state.lane81 = state.lane81 ^ state.lane36;
        state.lane81 = state.lane81 & state.lane44;
        state.lane81 = state.lane123 ^ state.lane81;
        state.lane81 = state.lane6 & state.lane81;
        // lane164 ends as lane28 XOR lane52 XOR lane36 XOR lane44; 1, 0, 1, 0 gives 0. It reaches
        // lane3 through lane112 and lane102, after lane96 has absorbed the earlier lane164 form.
        state.lane123 = state.lane28 ^ state.lane52;
        state.lane164 = state.lane36 & ~state.lane123;
        state.lane164 = state.lane117 ^ state.lane164;
        state.lane96 = state.lane164 ^ state.lane96;
        state.lane81 = state.lane96 ^ state.lane81;
        state.lane96 = state.lane123 ^ state.lane36;
        state.lane164 = state.lane96 ^ state.lane44;
        state.lane112 = state.lane164 ^ state.lane112;
        state.lane102 = state.lane112 ^ state.lane102;
        state.lane3 = state.lane102 ^ state.lane3;
        state.lane106 = state.lane106 & ~state.lane3;
        state.lane102 = state.lane3 & state.lane33;
        state.lane129 = state.lane123 ^ state.lane129;
        state.lane159 = state.lane129 ^ state.lane159;
        state.lane135 = state.lane159 ^ state.lane135;
        state.lane118 = state.lane135 ^ state.lane118;
        state.lane5 = state.lane118 ^ state.lane5;
        // lane159 and lane129 both equal lane5 AND NOT lane51, and lane164 is lane51 AND NOT
        // lane5. Example: lane5 = 1, lane51 = 0 gives lane118 = 1, lane135 = 1, lane159 = 1,
        // lane129 = 1, lane112 = 0, lane164 = 0; the lane43 block reads these.
        state.lane118 = state.lane5 ^ state.lane51;
        state.lane135 = state.lane5 | state.lane51;
        state.lane159 = state.lane135 & ~state.lane51;
        state.lane129 = state.lane5 & ~state.lane51;
        state.lane112 = state.lane51 & state.lane5;
        state.lane164 = state.lane51 & ~state.lane112;
        state.lane117 = state.lane36 & state.lane123;
        state.lane117 = state.lane75 ^ state.lane117;
        state.lane92 = state.lane117 ^ state.lane92;
        // lane117 is lane92 AND NOT lane6 after this pair; lane60 then forces it to 1 by OR, so
        // where lane60 is 1 lane23 absorbs NOT lane81.
        state.lane117 = state.lane6 & state.lane92;
        state.lane117 = state.lane92 ^ state.lane117;
        state.lane117 = state.lane60 | state.lane117;
        state.lane117 = state.lane81 ^ state.lane117;
        state.lane23 = state.lane117 ^ state.lane23;
        state.lane79 = state.lane79 & ~state.lane23;
        state.lane117 = state.lane36 & ~state.lane123;
        state.lane117 = state.lane123 ^ state.lane117;
        state.lane117 = state.lane44 | state.lane117;
        state.lane117 = state.lane96 ^ state.lane117;
        state.lane120 = state.lane117 ^ state.lane120;
        state.lane152 = state.lane120 ^ state.lane152;
        state.lane17 = state.lane152 ^ state.lane17;
        state.lane127 = state.lane37 & ~state.lane127;
        state.lane127 = state.lane82 ^ state.lane127;
        state.lane125 = state.lane127 ^ state.lane125;
        state.lane4 = state.lane125 ^ state.lane4;
        state.lane149 = state.lane4 | state.lane149;
        state.lane149 = state.lane153 ^ state.lane149;
        state.lane149 = state.lane12 & ~state.lane149;
        // lane125 is lane4 AND NOT lane26 and feeds lane127, lane152 and lane73 before it is XORed
        // with lane42. lane120 is built twice: lane4 XOR (lane42 OR lane153) is read by lane99
        // before lane42 AND NOT lane153 replaces it.
        state.lane153 = state.lane26 & state.lane4;
        state.lane125 = state.lane4 & ~state.lane153;
        state.lane127 = state.lane42 | state.lane125;
        state.lane127 = state.lane153 ^ state.lane127;
        state.lane82 = state.lane58 | state.lane127;
        state.lane152 = state.lane58 | state.lane125;
        state.lane73 = state.lane125 ^ state.lane73;
        state.lane125 = state.lane125 ^ state.lane42;
        state.lane120 = state.lane42 | state.lane153;
        state.lane120 = state.lane4 ^ state.lane120;
        state.lane99 = state.lane153 ^ state.lane99;
        state.lane99 = state.lane58 | state.lane99;
        state.lane99 = state.lane120 ^ state.lane99;
        state.lane120 = state.lane42 | state.lane153;
        state.lane120 = state.lane153 ^ state.lane120;
        state.lane120 = state.lane58 | state.lane120;
        state.lane117 = state.lane42 | state.lane153;
        // Where lane12 is 0 the AND forms clear lane96, lane98 and lane100 before their XOR
        // partners are applied. The old lane101, lane158, lane103, lane98 and lane134 are consumed
        // before each is reassigned.
        state.lane96 = state.lane101 & state.lane4;
        state.lane96 = state.lane158 ^ state.lane96;
        state.lane96 = state.lane12 & ~state.lane96;
        state.lane123 = state.lane4 & ~state.lane42;
        state.lane81 = state.lane58 | state.lane123;
        state.lane81 = state.lane125 ^ state.lane81;
        state.lane101 = state.lane101 & ~state.lane4;
        state.lane101 = state.lane137 ^ state.lane101;
        state.lane149 = state.lane101 ^ state.lane149;
        state.lane158 = state.lane4 | state.lane158;
        state.lane158 = state.lane116 ^ state.lane158;
        state.lane116 = state.lane26 & ~state.lane4;
        state.lane103 = state.lane4 | state.lane103;
        state.lane103 = state.lane146 ^ state.lane103;
        state.lane96 = state.lane103 ^ state.lane96;
        state.lane134 = state.lane134 & state.lane4;
        state.lane134 = state.lane137 ^ state.lane134;
        state.lane137 = state.lane26 ^ state.lane4;
        state.lane117 = state.lane137 ^ state.lane117;
        state.lane117 = state.lane117 & ~state.lane58;
        state.lane103 = state.lane137 & ~state.lane42;
        state.lane101 = state.lane42 | state.lane137;
        state.lane101 = state.lane116 ^ state.lane101;
        state.lane72 = state.lane101 ^ state.lane72;
        state.lane101 = state.lane137 & ~state.lane42;
        state.lane101 = state.lane26 ^ state.lane101;
        state.lane98 = state.lane98 & ~state.lane4;
        state.lane98 = state.lane146 ^ state.lane98;
        state.lane98 = state.lane12 & state.lane98;
        state.lane98 = state.lane158 ^ state.lane98;
        // Where lane58 is 0 lane63 is XORed with lane149 alone; where lane58 is 1 the other masked
        // term vanishes and lane53 is XORed with lane149 alone.
        state.lane158 = state.lane58 & ~state.lane98;
        state.lane158 = state.lane149 ^ state.lane158;
        state.lane63 = state.lane158 ^ state.lane63;
        state.lane98 = state.lane98 & ~state.lane58;
        state.lane98 = state.lane149 ^ state.lane98;
        state.lane53 = state.lane98 ^ state.lane53;
        // lane98 and lane149 copy lane53 OR lane29, lane158 is lane53 AND NOT lane29, lane146
        // their XOR: lane53 = 1, lane29 = 0 gives 1, 1, 1, 1; both 1 gives 1, 1, 0, 0.
        state.lane98 = state.lane53 | state.lane29;
        state.lane149 = state.lane53 | state.lane29;
        state.lane158 = state.lane53 | state.lane29;
        state.lane158 = state.lane29 ^ state.lane158;
        state.lane146 = state.lane29 ^ state.lane53;
        state.lane100 = state.lane100 & ~state.lane4;
        state.lane100 = state.lane162 ^ state.lane100;
        state.lane100 = state.lane12 & state.lane100;
        state.lane100 = state.lane134 ^ state.lane100;
        // lane100 splits on lane58: where lane58 is 1 lane35 receives NOT lane96 and lane49
        // receives lane100 XOR lane96.
        state.lane134 = state.lane58 | state.lane100;
        state.lane134 = state.lane96 ^ state.lane134;
        state.lane35 = state.lane134 ^ state.lane35;
        // lane162 and lane116 equal lane3 AND lane35, lane92 equals lane3 OR lane35, and lane87
        // and lane126 equal lane11 AND NOT (lane35 OR lane3). Example: lane3 = 1, lane35 = 0 gives
        // lane134 = 1, lane162 = 0, lane125 = 0, lane92 = 1.
        state.lane134 = state.lane3 & ~state.lane35;
        state.lane162 = state.lane3 & ~state.lane134;
        state.lane116 = state.lane35 & state.lane3;
        state.lane125 = state.lane35 & ~state.lane3;
        state.lane92 = state.lane3 | state.lane125;
        state.lane75 = state.lane125 & state.lane11;
        state.lane108 = state.lane125 & state.lane11;
        state.lane91 = state.lane35 ^ state.lane3;
        state.lane163 = state.lane35 | state.lane3;
        state.lane87 = state.lane11 & ~state.lane163;
        state.lane126 = state.lane11 & ~state.lane163;
        state.lane161 = state.lane163 & state.lane11;
        state.lane100 = state.lane100 & state.lane58;
        state.lane100 = state.lane96 ^ state.lane100;
        state.lane49 = state.lane100 ^ state.lane49;
        state.lane100 = state.lane4 & ~state.lane42;
        state.lane100 = state.lane137 ^ state.lane100;
        state.lane120 = state.lane100 ^ state.lane120;
        // lane100 is now lane4 AND NOT lane26, and lane155 reduces to lane100 AND lane42. Example:
        // lane4 = 1, lane26 = 0, lane42 = 1 gives lane155 = 1.
        state.lane100 = state.lane4 & ~state.lane26;
        state.lane96 = state.lane100 & ~state.lane42;
        state.lane96 = state.lane153 ^ state.lane96;
        state.lane155 = state.lane100 & ~state.lane42;
        state.lane155 = state.lane100 ^ state.lane155;
        state.lane117 = state.lane155 ^ state.lane117;
        state.lane100 = state.lane100 & ~state.lane42;
        state.lane100 = state.lane137 ^ state.lane100;
        state.lane82 = state.lane100 ^ state.lane82;
        state.lane100 = state.lane4 & ~state.lane42;
        state.lane100 = state.lane153 ^ state.lane100;
        state.lane100 = state.lane100 & ~state.lane58;
        // lane153 becomes lane4 OR lane26 only after lane96 and lane100 read its old value. From
        // it lane137 becomes lane153 AND lane42, lane123 lane42 AND NOT lane153, and lane132
        // lane26 AND NOT lane4.
        state.lane153 = state.lane4 | state.lane26;
        state.lane100 = state.lane153 ^ state.lane100;
        state.lane137 = state.lane153 & ~state.lane42;
        state.lane137 = state.lane153 ^ state.lane137;
        state.lane137 = state.lane58 & state.lane137;
        state.lane137 = state.lane123 ^ state.lane137;
        state.lane123 = state.lane42 | state.lane153;
        state.lane123 = state.lane153 ^ state.lane123;
        state.lane155 = state.lane58 | state.lane123;
        state.lane155 = state.lane127 ^ state.lane155;
        state.lane152 = state.lane123 ^ state.lane152;
        state.lane127 = state.lane123 & state.lane58;
        state.lane132 = state.lane153 & ~state.lane4;
        state.lane85 = state.lane132 ^ state.lane85;
        state.lane127 = state.lane132 ^ state.lane127;
        state.lane132 = state.lane58 | state.lane132;
        state.lane132 = state.lane123 ^ state.lane132;
        state.lane103 = state.lane153 ^ state.lane103;
        state.lane103 = state.lane58 | state.lane103;
        state.lane103 = state.lane73 ^ state.lane103;
        // Where lane37 is 0 lane93 is lane88, so lane2 is XORed with lane88 XOR the old lane74.
        // lane74 then becomes lane2 OR lane26 by the x XOR (y AND NOT x) identity.
        state.lane93 = state.lane37 & ~state.lane93;
        state.lane93 = state.lane88 ^ state.lane93;
        state.lane74 = state.lane93 ^ state.lane74;
        state.lane2 = state.lane74 ^ state.lane2;
        state.lane74 = state.lane26 & ~state.lane2;
        state.lane74 = state.lane2 ^ state.lane74;
        state.lane93 = state.lane2 & ~state.lane40;
        state.lane88 = state.lane2 ^ state.lane40;
        state.lane73 = state.lane2 & ~state.lane24;
        state.lane153 = state.lane73 & ~state.lane40;
        state.lane122 = state.lane73 ^ state.lane122;
        state.lane122 = state.lane32 & ~state.lane122;
        state.lane73 = state.lane2 & ~state.lane10;
        state.lane123 = state.lane40 | state.lane2;
        state.lane138 = state.lane24 & state.lane2;
        state.lane89 = state.lane138 & ~state.lane40;
        state.lane153 = state.lane138 ^ state.lane153;
        state.lane153 = state.lane32 | state.lane153;
        state.lane123 = state.lane138 ^ state.lane123;
        state.lane123 = state.lane123 ^ state.lane32;
        // lane150 is lane2 AND NOT (lane24 AND lane2), that is lane2 AND NOT lane24. lane110 keeps
        // lane40 OR lane150 only where lane32 is 0, while lane111 keeps it with every lane32 bit
        // set.
        state.lane150 = state.lane2 & ~state.lane138;
        state.lane111 = state.lane40 | state.lane150;
        state.lane110 = state.lane111 & ~state.lane32;
        state.lane111 = state.lane111 | state.lane32;
        state.lane93 = state.lane150 ^ state.lane93;
        state.lane107 = state.lane138 & ~state.lane32;
        state.lane78 = state.lane2 & ~state.lane32;
        state.lane114 = state.lane24 & ~state.lane2;
        state.lane115 = state.lane114 & ~state.lane40;
        state.lane131 = state.lane114 & ~state.lane40;
        state.lane131 = state.lane2 ^ state.lane131;
        state.lane131 = state.lane32 & state.lane131;
        state.lane131 = state.lane150 ^ state.lane131;
        state.lane95 = state.lane114 ^ state.lane95;
        state.lane95 = state.lane95 & ~state.lane32;
        state.lane114 = state.lane24 | state.lane2;
        state.lane115 = state.lane114 ^ state.lane115;
        state.lane78 = state.lane115 ^ state.lane78;
        state.lane115 = state.lane40 | state.lane114;
        state.lane115 = state.lane138 ^ state.lane115;
        state.lane115 = state.lane115 | state.lane32;
        state.lane115 = state.lane114 ^ state.lane115;
        state.lane114 = state.lane40 | state.lane114;
        state.lane122 = state.lane114 ^ state.lane122;
        state.lane107 = state.lane114 ^ state.lane107;
        state.lane114 = state.lane114 | state.lane32;
        state.lane138 = state.lane2 & ~state.lane40;
        state.lane69 = state.lane138 & ~state.lane32;
        state.lane69 = state.lane88 ^ state.lane69;
        state.lane88 = state.lane24 ^ state.lane2;
        state.lane70 = state.lane40 | state.lane88;
        state.lane70 = state.lane70 | state.lane32;
        state.lane145 = state.lane40 | state.lane88;
        state.lane145 = state.lane2 ^ state.lane145;
        state.lane70 = state.lane145 ^ state.lane70;
        state.lane13 = state.lane88 ^ state.lane13;
        state.lane114 = state.lane13 ^ state.lane114;
        state.lane13 = state.lane88 & ~state.lane40;
        state.lane13 = state.lane32 & state.lane13;
        state.lane13 = state.lane138 ^ state.lane13;
        state.lane67 = state.lane88 ^ state.lane67;
        state.lane95 = state.lane67 ^ state.lane95;
        state.lane89 = state.lane88 ^ state.lane89;
        state.lane153 = state.lane89 ^ state.lane153;
        state.lane88 = state.lane88 ^ state.lane40;
        state.lane110 = state.lane88 ^ state.lane110;
        // lane113 is masked by NOT lane37, so it is lane133 wherever lane37 is 1. The old lane130
        // is read before being replaced, and where lane59 is 0 lane34 is XORed with lane18 alone.
        state.lane113 = state.lane113 & ~state.lane37;
        state.lane113 = state.lane133 ^ state.lane113;
        state.lane130 = state.lane113 & ~state.lane130;
        state.lane130 = state.lane140 ^ state.lane130;
        state.lane140 = state.lane59 & state.lane130;
        state.lane140 = state.lane18 ^ state.lane140;
        state.lane34 = state.lane140 ^ state.lane34;
        state.lane103 = state.lane34 | state.lane103;
        state.lane103 = state.lane85 ^ state.lane103;
        state.lane132 = state.lane132 & ~state.lane34;
        state.lane132 = state.lane127 ^ state.lane132;
        state.lane132 = state.lane50 & ~state.lane132;
        state.lane127 = state.lane26 & state.lane34;
        state.lane85 = state.lane127 & ~state.lane10;
        state.lane140 = state.lane34 | state.lane2;
        state.lane113 = state.lane140 | state.lane10;
        state.lane133 = state.lane140 & ~state.lane2;
        state.lane88 = state.lane26 & ~state.lane133;
        state.lane89 = state.lane26 & ~state.lane133;
        state.lane133 = state.lane26 & ~state.lane133;
        state.lane133 = state.lane2 ^ state.lane133;
        state.lane133 = state.lane133 & ~state.lane10;
        state.lane67 = state.lane26 & ~state.lane140;
        state.lane67 = state.lane10 | state.lane67;
        state.lane138 = state.lane2 & state.lane34;
        state.lane89 = state.lane138 ^ state.lane89;
        state.lane145 = state.lane89 & ~state.lane10;
        state.lane157 = state.lane2 & ~state.lane138;
        state.lane71 = state.lane26 & state.lane138;
        state.lane71 = state.lane138 ^ state.lane71;
        state.lane113 = state.lane71 ^ state.lane113;
        // Where lane50 is 0 the masked term is cleared, so lane47 is XORed with lane103 alone.
        state.lane152 = state.lane152 & ~state.lane34;
        state.lane152 = state.lane81 ^ state.lane152;
        state.lane152 = state.lane50 & ~state.lane152;
        state.lane152 = state.lane103 ^ state.lane152;
        state.lane47 = state.lane152 ^ state.lane47;
        state.lane152 = state.lane47 & state.lane65;
        // lane50 gates lane101 the same way: where lane50 is 0 lane21 is XORed with lane96 alone,
        // which is NOT lane120 wherever lane34 is 1.
        state.lane101 = state.lane101 & ~state.lane34;
        state.lane101 = state.lane137 ^ state.lane101;
        state.lane101 = state.lane50 & ~state.lane101;
        state.lane137 = state.lane34 & ~state.lane2;
        state.lane103 = state.lane26 & state.lane137;
        state.lane103 = state.lane138 ^ state.lane103;
        state.lane85 = state.lane103 ^ state.lane85;
        // lane86 gates lane85, lane103, lane113, lane145, lane74, lane81, lane138 and lane73;
        // lane105 clears lane85 and lane74 where it is 1 and forces lane81 to 1. Sums of these
        // reach lane39, lane43 and lane45.
        state.lane85 = state.lane86 & state.lane85;
        state.lane85 = state.lane113 ^ state.lane85;
        state.lane85 = state.lane85 & ~state.lane105;
        state.lane103 = state.lane86 & state.lane103;
        state.lane113 = state.lane26 & state.lane137;
        state.lane113 = state.lane140 ^ state.lane113;
        state.lane113 = state.lane113 | state.lane10;
        state.lane113 = state.lane74 ^ state.lane113;
        state.lane113 = state.lane86 & ~state.lane113;
        state.lane96 = state.lane34 | state.lane96;
        state.lane96 = state.lane120 ^ state.lane96;
        state.lane101 = state.lane96 ^ state.lane101;
        state.lane21 = state.lane101 ^ state.lane21;
        // lane96 and lane101 copy lane29 AND NOT (lane5 XOR lane21), and lane120 is lane5 OR
        // lane21. Example: lane5 = 0, lane21 = 1 gives lane96 = 0, lane120 = 1.
        state.lane101 = state.lane5 ^ state.lane21;
        state.lane96 = state.lane29 & ~state.lane101;
        state.lane101 = state.lane29 & ~state.lane101;
        state.lane120 = state.lane21 & ~state.lane5;
        state.lane120 = state.lane5 ^ state.lane120;
        state.lane74 = state.lane26 & ~state.lane34;
        state.lane74 = state.lane138 ^ state.lane74;
        state.lane145 = state.lane74 ^ state.lane145;
        state.lane145 = state.lane86 & ~state.lane145;
        state.lane74 = state.lane26 & ~state.lane34;
        state.lane74 = state.lane2 ^ state.lane74;
        state.lane74 = state.lane74 & ~state.lane10;
        state.lane74 = state.lane89 ^ state.lane74;
        state.lane74 = state.lane86 & state.lane74;
        state.lane89 = state.lane2 & ~state.lane34;
        state.lane138 = state.lane26 & state.lane89;
        state.lane138 = state.lane34 ^ state.lane138;
        state.lane138 = state.lane138 | state.lane10;
        state.lane140 = state.lane89 ^ state.lane26;
        state.lane81 = state.lane10 & state.lane140;
        state.lane81 = state.lane127 ^ state.lane81;
        state.lane81 = state.lane86 & state.lane81;
        state.lane127 = state.lane140 & ~state.lane10;
        state.lane73 = state.lane140 ^ state.lane73;
        state.lane74 = state.lane73 ^ state.lane74;
        state.lane74 = state.lane74 & ~state.lane105;
        state.lane89 = state.lane26 & state.lane89;
        state.lane138 = state.lane89 ^ state.lane138;
        state.lane138 = state.lane86 & state.lane138;
        state.lane89 = state.lane34 ^ state.lane2;
        state.lane73 = state.lane26 & ~state.lane89;
        state.lane73 = state.lane137 ^ state.lane73;
        state.lane73 = state.lane10 & state.lane73;
        state.lane73 = state.lane71 ^ state.lane73;
        state.lane73 = state.lane86 & ~state.lane73;
        state.lane127 = state.lane89 ^ state.lane127;
        state.lane81 = state.lane127 ^ state.lane81;
        state.lane81 = state.lane81 | state.lane105;
        state.lane127 = state.lane89 ^ state.lane10;
        state.lane145 = state.lane127 ^ state.lane145;
        state.lane74 = state.lane145 ^ state.lane74;
        // lane39 absorbs the gated sum and drives a block with lane31, lane47, lane63, lane61 and
        // lane23. lane65, lane97, lane141, lane142, lane77 and lane151 still hold the
        // lane31/lane55 combinations when first read here.
        state.lane39 = state.lane74 ^ state.lane39;
        state.lane74 = state.lane39 | state.lane31;
        state.lane74 = state.lane74 & ~state.lane47;
        state.lane145 = state.lane31 & ~state.lane39;
        state.lane152 = state.lane145 ^ state.lane152;
        state.lane152 = state.lane63 & ~state.lane152;
        state.lane145 = state.lane39 | state.lane31;
        state.lane145 = state.lane65 ^ state.lane145;
        state.lane127 = state.lane145 & state.lane47;
        state.lane145 = state.lane145 & state.lane47;
        state.lane71 = state.lane39 | state.lane31;
        state.lane71 = state.lane151 ^ state.lane71;
        state.lane137 = state.lane47 & ~state.lane71;
        state.lane136 = state.lane39 | state.lane136;
        state.lane136 = state.lane31 ^ state.lane136;
        // lane128 is lane61 AND lane39 and lane68 is lane39 AND NOT lane61. Example: lane39 = 1,
        // lane61 = 0 gives lane128 = 0 and lane68 = 1; lane76 and lane68 then both take lane68 AND
        // lane31.
        state.lane128 = state.lane61 & ~state.lane39;
        state.lane128 = state.lane61 ^ state.lane128;
        state.lane160 = state.lane128 & ~state.lane31;
        state.lane94 = state.lane128 & ~state.lane23;
        state.lane68 = state.lane65 & ~state.lane39;
        state.lane68 = state.lane97 ^ state.lane68;
        state.lane145 = state.lane68 ^ state.lane145;
        state.lane145 = state.lane63 & ~state.lane145;
        state.lane68 = state.lane39 | state.lane61;
        state.lane68 = state.lane61 ^ state.lane68;
        state.lane76 = state.lane68 & state.lane31;
        state.lane68 = state.lane68 & state.lane31;
        state.lane64 = state.lane39 | state.lane141;
        state.lane80 = state.lane47 | state.lane64;
        state.lane80 = state.lane71 ^ state.lane80;
        state.lane152 = state.lane80 ^ state.lane152;
        state.lane127 = state.lane64 ^ state.lane127;
        state.lane127 = state.lane63 & ~state.lane127;
        state.lane141 = state.lane39 | state.lane141;
        state.lane141 = state.lane65 ^ state.lane141;
        state.lane137 = state.lane141 ^ state.lane137;
        state.lane64 = state.lane31 & ~state.lane39;
        state.lane64 = state.lane142 ^ state.lane64;
        state.lane64 = state.lane64 & ~state.lane47;
        state.lane64 = state.lane141 ^ state.lane64;
        state.lane64 = state.lane63 & state.lane64;
        state.lane80 = state.lane77 & ~state.lane39;
        state.lane80 = state.lane55 ^ state.lane80;
        state.lane74 = state.lane80 ^ state.lane74;
        state.lane145 = state.lane74 ^ state.lane145;
        state.lane74 = state.lane77 & ~state.lane39;
        state.lane71 = state.lane39 | state.lane61;
        state.lane71 = state.lane31 & ~state.lane71;
        state.lane71 = state.lane23 | state.lane71;
        state.lane124 = state.lane39 | state.lane65;
        state.lane56 = state.lane39 | state.lane97;
        state.lane56 = state.lane151 ^ state.lane56;
        state.lane56 = state.lane47 & ~state.lane56;
        state.lane56 = state.lane124 ^ state.lane56;
        state.lane64 = state.lane56 ^ state.lane64;
        // lane65 is still lane31 OR lane55 when XORed with lane39; where lane47 is 0 the result is
        // cleared, so lane65 takes lane56 alone before the lane63 mask.
        state.lane65 = state.lane65 ^ state.lane39;
        state.lane65 = state.lane65 & state.lane47;
        state.lane56 = state.lane39 | state.lane97;
        state.lane56 = state.lane97 ^ state.lane56;
        state.lane65 = state.lane56 ^ state.lane65;
        state.lane65 = state.lane63 & state.lane65;
        state.lane124 = state.lane56 & ~state.lane47;
        state.lane124 = state.lane141 ^ state.lane124;
        state.lane127 = state.lane124 ^ state.lane127;
        state.lane77 = state.lane77 & ~state.lane39;
        state.lane77 = state.lane151 ^ state.lane77;
        state.lane151 = state.lane47 & ~state.lane77;
        state.lane151 = state.lane136 ^ state.lane151;
        state.lane136 = state.lane39 | state.lane55;
        state.lane136 = state.lane47 & ~state.lane136;
        state.lane136 = state.lane80 ^ state.lane136;
        state.lane65 = state.lane136 ^ state.lane65;
        state.lane136 = state.lane39 | state.lane61;
        state.lane80 = state.lane47 & ~state.lane39;
        state.lane80 = state.lane74 ^ state.lane80;
        state.lane80 = state.lane63 & ~state.lane80;
        state.lane80 = state.lane151 ^ state.lane80;
        // lane151 becomes lane61 XOR lane39 only after lane80 has read its previous value. lane23
        // enters lane160, lane142 and lane71 by OR, so wherever lane23 is 1 those lanes are 1.
        state.lane151 = state.lane61 ^ state.lane39;
        state.lane160 = state.lane151 ^ state.lane160;
        state.lane160 = state.lane23 | state.lane160;
        state.lane97 = state.lane97 ^ state.lane39;
        state.lane97 = state.lane97 & state.lane47;
        state.lane97 = state.lane56 ^ state.lane97;
        state.lane97 = state.lane63 & ~state.lane97;
        state.lane97 = state.lane137 ^ state.lane97;
        state.lane137 = state.lane142 ^ state.lane39;
        state.lane137 = state.lane47 & ~state.lane137;
        state.lane137 = state.lane77 ^ state.lane137;
        state.lane137 = state.lane63 & state.lane137;
        state.lane142 = state.lane142 & ~state.lane39;
        state.lane142 = state.lane31 ^ state.lane142;
        state.lane142 = state.lane47 & ~state.lane142;
        state.lane137 = state.lane142 ^ state.lane137;
        state.lane142 = state.lane61 & ~state.lane39;
        state.lane142 = state.lane31 | state.lane142;
        state.lane142 = state.lane151 ^ state.lane142;
        state.lane142 = state.lane23 | state.lane142;
        // lane89, still lane34 XOR lane2, feeds lane88, lane67 and lane113; the lane138 and lane81
        // sums reach lane43, which drives the block using the lane5/lane51 combinations, lane121,
        // lane35 and lane27.
        state.lane88 = state.lane89 ^ state.lane88;
        state.lane67 = state.lane88 ^ state.lane67;
        state.lane113 = state.lane67 ^ state.lane113;
        state.lane67 = state.lane10 & state.lane89;
        state.lane67 = state.lane140 ^ state.lane67;
        state.lane138 = state.lane67 ^ state.lane138;
        state.lane81 = state.lane138 ^ state.lane81;
        state.lane43 = state.lane81 ^ state.lane43;
        // lane81 and lane138 start as lane5 OR lane51 cleared where lane43 is 1; lane138 then
        // absorbs lane5 AND NOT lane51. Example: lane5 = 1, lane51 = 0, lane43 = 0 gives lane81 =
        // 1 and lane138 = 0.
        state.lane81 = state.lane135 & ~state.lane43;
        state.lane138 = state.lane135 & ~state.lane43;
        state.lane138 = state.lane159 ^ state.lane138;
        state.lane67 = state.lane121 & state.lane138;
        state.lane140 = state.lane112 & ~state.lane43;
        state.lane140 = state.lane121 & state.lane140;
        state.lane88 = state.lane129 & ~state.lane43;
        state.lane88 = state.lane164 ^ state.lane88;
        state.lane88 = state.lane35 & ~state.lane88;
        state.lane77 = state.lane43 | state.lane5;
        state.lane77 = state.lane51 ^ state.lane77;
        state.lane77 = state.lane121 & state.lane77;
        state.lane56 = state.lane5 & ~state.lane43;
        state.lane56 = state.lane51 ^ state.lane56;
        state.lane74 = state.lane5 & ~state.lane43;
        state.lane74 = state.lane135 ^ state.lane74;
        state.lane74 = state.lane121 & state.lane74;
        state.lane124 = state.lane5 & ~state.lane43;
        state.lane124 = state.lane159 ^ state.lane124;
        state.lane74 = state.lane124 ^ state.lane74;
        state.lane74 = state.lane35 & ~state.lane74;
        state.lane124 = state.lane43 | state.lane112;
        state.lane141 = state.lane121 & ~state.lane124;
        state.lane104 = state.lane129 ^ state.lane43;
        state.lane140 = state.lane104 ^ state.lane140;
        state.lane104 = state.lane135 & ~state.lane43;
        state.lane104 = state.lane5 ^ state.lane104;
        state.lane104 = state.lane104 | state.lane121;
        state.lane104 = state.lane56 ^ state.lane104;
        state.lane139 = state.lane118 ^ state.lane43;
        state.lane139 = state.lane121 & state.lane139;
        state.lane139 = state.lane81 ^ state.lane139;
        state.lane139 = state.lane35 & ~state.lane139;
        state.lane139 = state.lane104 ^ state.lane139;
        state.lane104 = state.lane43 | state.lane118;
        state.lane104 = state.lane121 & state.lane104;
        state.lane104 = state.lane138 ^ state.lane104;
        state.lane88 = state.lane104 ^ state.lane88;
        state.lane104 = state.lane5 & ~state.lane43;
        state.lane104 = state.lane118 ^ state.lane104;
        state.lane104 = state.lane121 & ~state.lane104;
        // lane129 is read by lane88 and lane104 before being narrowed. In the lane135 chain the OR
        // forces bits where lane121 is 1, and where lane27 is 0 lane135 is cleared.
        state.lane129 = state.lane129 & ~state.lane43;
        state.lane129 = state.lane135 ^ state.lane129;
        state.lane135 = state.lane43 | state.lane5;
        state.lane135 = state.lane112 ^ state.lane135;
        state.lane135 = state.lane135 | state.lane121;
        state.lane135 = state.lane124 ^ state.lane135;
        state.lane135 = state.lane35 & state.lane135;
        state.lane135 = state.lane140 ^ state.lane135;
        state.lane135 = state.lane27 & ~state.lane135;
        state.lane159 = state.lane43 | state.lane159;
        state.lane159 = state.lane112 ^ state.lane159;
        state.lane67 = state.lane159 ^ state.lane67;
        state.lane159 = state.lane164 ^ state.lane43;
        state.lane140 = state.lane121 & state.lane159;
        state.lane140 = state.lane56 ^ state.lane140;
        state.lane56 = state.lane159 ^ state.lane121;
        state.lane74 = state.lane56 ^ state.lane74;
        state.lane135 = state.lane74 ^ state.lane135;
        // lane135 then takes lane86 by XOR. lane159 is rebuilt from lane164 XOR lane43 and gated
        // by lane121, lane35 and lane27 before lane46 absorbs it with lane104.
        state.lane135 = state.lane135 ^ state.lane86;
        state.lane159 = state.lane121 & ~state.lane159;
        state.lane159 = state.lane129 ^ state.lane159;
        state.lane159 = state.lane35 & state.lane159;
        state.lane159 = state.lane164 ^ state.lane159;
        state.lane159 = state.lane27 & ~state.lane159;
        state.lane164 = state.lane5 & ~state.lane43;
        state.lane164 = state.lane5 ^ state.lane164;
        state.lane104 = state.lane164 ^ state.lane104;
        state.lane104 = state.lane35 & ~state.lane104;
        state.lane104 = state.lane67 ^ state.lane104;
        state.lane159 = state.lane104 ^ state.lane159;
        state.lane46 = state.lane159 ^ state.lane46;
        state.lane159 = state.lane43 | state.lane51;
        state.lane159 = state.lane112 ^ state.lane159;
        state.lane77 = state.lane159 ^ state.lane77;
        state.lane77 = state.lane35 & ~state.lane77;
        state.lane77 = state.lane140 ^ state.lane77;
        // lane77 is cleared where lane27 is 0, so there lane6 is XORed with lane139 alone; lane118
        // follows the same shape, and where lane27 is 0 lane20 receives lane88 only.
        state.lane77 = state.lane77 & state.lane27;
        state.lane77 = state.lane139 ^ state.lane77;
        state.lane6 = state.lane77 ^ state.lane6;
        state.lane77 = state.lane43 | state.lane5;
        state.lane141 = state.lane77 ^ state.lane141;
        state.lane118 = state.lane118 & ~state.lane43;
        state.lane118 = state.lane35 & state.lane118;
        state.lane118 = state.lane141 ^ state.lane118;
        state.lane118 = state.lane27 & state.lane118;
        state.lane118 = state.lane88 ^ state.lane118;
        state.lane20 = state.lane118 ^ state.lane20;
        // Where lane105 is 1 the OR forces lane103 high, so lane45 is XORed with NOT lane113
        // there.
        state.lane89 = state.lane26 & state.lane89;
        state.lane89 = state.lane157 ^ state.lane89;
        state.lane103 = state.lane89 ^ state.lane103;
        state.lane103 = state.lane105 | state.lane103;
        state.lane103 = state.lane113 ^ state.lane103;
        state.lane45 = state.lane103 ^ state.lane45;
        // The final statements leave lane45, lane53 and lane29 combinations in the state: lane113
        // is (lane53 OR lane45) AND NOT lane29, lane89 lane53 AND NOT lane45, lane157 lane45 AND
        // NOT lane53. Example: lane45 = 1, lane53 = 0, lane29 = 0 gives lane103 = 1, lane113 = 1,
        // lane89 = 0, lane157 = 1.
        state.lane103 = state.lane45 | state.lane29;
        state.lane113 = state.lane53 | state.lane103;
        state.lane113 = state.lane29 ^ state.lane113;
        state.lane89 = state.lane53 | state.lane45;
        state.lane89 = state.lane45 ^ state.lane89;
        state.lane157 = state.lane45 & ~state.lane53;
    }
}
