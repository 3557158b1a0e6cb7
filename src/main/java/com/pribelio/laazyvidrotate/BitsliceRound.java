/*
 * Runs a fixed, branch-free boolean circuit over the numbered word fields of one CipherState,
 * using only AND, OR, XOR and AND-NOT, so each bit position of every word is computed on its own
 * and the same circuit is evaluated in parallel across all bit lanes. BitsliceRound keeps the
 * state reference it is given, and process rewrites that state's fields in a single long
 * straight-line sequence. Many fields act first as inputs, then as scratch, then as outputs, so
 * the result depends on the exact order of the assignments and on what the state held before the
 * call. Any object sharing the same CipherState sees every update.
 */
package com.pribelio.laazyvidrotate;

// One step of a bitsliced boolean circuit over the shared state words
final class BitsliceRound implements BlockTransform {
    /**
     * The caller's object, not a copy, so every write made by process is visible wherever the same
     * CipherState is held; two calls overlapping on one state would interleave reads and writes of
     * the same fields.
     */
    private final CipherState state;

    BitsliceRound(CipherState params) {
        // Stores the reference as given without checking it, so a null argument first shows up as
        // a NullPointerException on the first field access in process.
        this.state = params;
    }

    // Updates the state words in place; the buffers are neither read nor written here
    @Override
    public final void process(byte[] input, byte[] output) {
        // Fields read before this method writes them, such as t0, t1 and t3 here, must already
        // hold values in the state; t2, t5, t6 and t8 are never written in this method at all.
        // These four steps fold t3 ^ (t2 & ~(t1 ^ t0)) into t4: with t0=0, t1=1, t2=1, t3=1 in a
        // lane, t1 ^ t0 is 1, the AND-NOT gives 0, and t3 ^ 0 is 1, so that lane of t4 flips.
        state.t0 = state.t1 ^ state.t0;
        state.t0 = state.t2 & ~state.t0;
        state.t0 = state.t3 ^ state.t0;
        state.t4 = state.t0 ^ state.t4;
        // From here t0 is scratch; its earlier value survives only inside t4. Everything up to the
        // t27 step is derived from the updated t4 with t5, t6 and t8, so it must follow the t4
        // update.
        state.t0 = state.t5 | state.t4;
        // Overwrites t3 only after the chain above has read it; moving the t4 update below this
        // line would feed it a different t3. This t3 (t6 | t4) is read by the t10 and t15 steps
        // before t3 is reassigned a few lines down.
        state.t3 = state.t6 | state.t4;
        // t1 holds t4 & t6 just long enough for the t7 and second t3 steps; it is reassigned to t4
        // & t5 before anything else reads it.
        state.t1 = state.t4 & state.t6;
        state.t7 = state.t8 & state.t1;
        state.t9 = state.t6 ^ state.t4;
        state.t10 = state.t8 & ~state.t9;
        state.t10 = state.t3 ^ state.t10;
        state.t11 = state.t8 & state.t9;
        state.t11 = state.t9 ^ state.t11;
        state.t12 = state.t8 & ~state.t9;
        state.t13 = state.t9 ^ state.t8;
        state.t14 = state.t8 & ~state.t4;
        state.t15 = state.t8 & state.t4;
        state.t15 = state.t3 ^ state.t15;
        state.t3 = state.t8 & state.t4;
        state.t3 = state.t1 ^ state.t3;
        state.t1 = state.t4 & state.t5;
        state.t16 = state.t6 & ~state.t4;
        state.t17 = state.t8 & ~state.t16;
        // With t16 = t6 & ~t4, t16 | t4 reduces to t6 | t4: a lane with t6=1, t4=0 gives 1, and a
        // lane with both 0 gives 0.
        state.t18 = state.t16 | state.t4;
        state.t19 = state.t8 & state.t18;
        state.t19 = state.t16 ^ state.t19;
        // t20 is read here before any write in this call, so its incoming value is mixed into the
        // result, which the t122 block reads later.
        state.t20 = state.t18 ^ state.t20;
        state.t18 = state.t8 & state.t18;
        state.t18 = state.t9 ^ state.t18;
        state.t16 = state.t8 & ~state.t16;
        state.t9 = state.t8 & state.t4;
        state.t9 = state.t6 ^ state.t9;
        state.t21 = state.t8 & ~state.t4;
        state.t22 = state.t4 & ~state.t6;
        // t22 is t4 & ~t6, so this reduces to t4 & t6: with t4=1, t6=1, t22 is 0 and t23 becomes
        // 1; with t4=1, t6=0, t22 is 1 and t23 becomes 0.
        state.t23 = state.t4 & ~state.t22;
        state.t17 = state.t23 ^ state.t17;
        // Folds into the incoming t24; t24 is later masked by t71 and then combined with t16 once
        // t122 is known.
        state.t24 = state.t23 ^ state.t24;
        state.t23 = state.t8 & ~state.t22;
        state.t23 = state.t22 ^ state.t23;
        state.t21 = state.t22 ^ state.t21;
        state.t25 = state.t8 & ~state.t22;
        state.t25 = state.t4 ^ state.t25;
        state.t26 = state.t22 ^ state.t8;
        // t28 is read here with its entry value; it is not written until the t170 fold much
        // further down, and its reads after that fold see the new value.
        state.t27 = state.t28 ^ state.t27;
        // t29 nests as t33 ^ (t32 & ~(t31 ^ (t27 & t30))). With t27=1, t30=1, t31=1, the inner XOR
        // is 0, its complement keeps every bit of t32, and t29 becomes t33 ^ t32.
        state.t29 = state.t27 & state.t30;
        state.t29 = state.t31 ^ state.t29;
        state.t29 = state.t32 & ~state.t29;
        state.t29 = state.t33 ^ state.t29;
        // Accumulating pattern used throughout: a field is replaced by a fresh value XORed with
        // its own previous contents. Here t35 ends as old t35 ^ old t34 ^ t29.
        state.t34 = state.t29 ^ state.t34;
        state.t35 = state.t34 ^ state.t35;
        state.t36 = state.t27 ^ state.t36;
        state.t36 = state.t32 & ~state.t36;
        state.t36 = state.t37 ^ state.t36;
        // Reads t38's entry value; t38 is written once, far below, when it absorbs the t21 chain.
        state.t36 = state.t36 & ~state.t38;
        state.t39 = state.t27 ^ state.t39;
        state.t40 = state.t39 ^ state.t40;
        state.t36 = state.t40 ^ state.t36;
        state.t41 = state.t36 ^ state.t41;
        // t43 still holds its entry value here; it is rewritten after the t98 chain, and reads
        // after that point see the new value. t42 keeps this masked result until the t142 block
        // rebuilds it.
        state.t42 = state.t42 & ~state.t43;
        state.t44 = state.t42 ^ state.t44;
        state.t45 = state.t44 ^ state.t45;
        // t45 becomes t47 ^ (t46 & ~(t44 ^ t45)) and is folded into t48, which then serves as the
        // common selector for the block of pairs that follows.
        state.t45 = state.t46 & ~state.t45;
        state.t45 = state.t47 ^ state.t45;
        state.t48 = state.t45 ^ state.t48;
        // t45 is reused once its previous value has gone into t48; from here it holds t49 ^ t48
        // for the t72 step.
        state.t45 = state.t49 ^ state.t48;
        // Most steps below first combine the new t48 with a field's own previous value, then XOR
        // in another field, often gate the result by t53 and sometimes OR it with t59. Both t53
        // and t59 still hold their entry values throughout this block.
        state.t50 = state.t48 & ~state.t50;
        state.t51 = state.t48 & state.t51;
        state.t51 = state.t52 ^ state.t51;
        state.t51 = state.t53 & ~state.t51;
        state.t52 = state.t48 & ~state.t54;
        state.t52 = state.t55 ^ state.t52;
        state.t52 = state.t53 & state.t52;
        state.t55 = state.t48 & state.t56;
        state.t55 = state.t57 ^ state.t55;
        state.t58 = state.t48 & state.t58;
        state.t58 = state.t53 & state.t58;
        state.t58 = state.t50 ^ state.t58;
        // ORing with t59 forces a lane of t58 to 1 wherever t59 is 1; where t59 is 0 the chain
        // value passes through unchanged.
        state.t58 = state.t59 | state.t58;
        state.t60 = state.t48 & state.t60;
        state.t60 = state.t61 ^ state.t60;
        state.t62 = state.t48 & state.t62;
        state.t62 = state.t53 & ~state.t62;
        state.t63 = state.t48 & ~state.t63;
        state.t63 = state.t49 ^ state.t63;
        state.t63 = state.t53 & ~state.t63;
        state.t63 = state.t60 ^ state.t63;
        state.t63 = state.t59 | state.t63;
        state.t64 = state.t48 & ~state.t64;
        state.t64 = state.t65 ^ state.t64;
        state.t51 = state.t64 ^ state.t51;
        state.t63 = state.t51 ^ state.t63;
        // t66 absorbs the assembled t63 and becomes a selector: the next lines classify each lane
        // by its t66 and t35 bits.
        state.t66 = state.t63 ^ state.t66;
        // t1 still holds t4 & t5 from the first block, so this gives t66 & ~(t4 & t5); the value
        // is next read when it is folded together with t0 after t153 is known.
        state.t1 = state.t66 & ~state.t1;
        // For (t66, t35) = (1,0) these give t63=1, t51=1, t64=1, t65=0, t60=0; for (0,1) they give
        // 0,1,0,0,1; for (1,1) they give 0,1,0,1,0; for (0,0) all five are 0. t64 always equals
        // t63, because (a | b) & ~b is a & ~b.
        state.t63 = state.t66 & ~state.t35;
        state.t51 = state.t35 | state.t66;
        state.t64 = state.t51 & ~state.t35;
        state.t65 = state.t66 & state.t35;
        state.t60 = state.t35 & ~state.t66;
        state.t67 = state.t48 & state.t67;
        state.t67 = state.t68 ^ state.t67;
        state.t52 = state.t67 ^ state.t52;
        state.t52 = state.t59 | state.t52;
        state.t69 = state.t48 & ~state.t69;
        state.t69 = state.t70 ^ state.t69;
        state.t69 = state.t53 & state.t69;
        state.t69 = state.t55 ^ state.t69;
        state.t52 = state.t69 ^ state.t52;
        // t71 absorbs t52 and then gates later steps: it masks t24 here and chooses between
        // alternatives in the t122 block.
        state.t71 = state.t52 ^ state.t71;
        state.t24 = state.t71 & ~state.t24;
        state.t72 = state.t48 & state.t72;
        state.t72 = state.t73 ^ state.t72;
        state.t72 = state.t53 & state.t72;
        state.t72 = state.t45 ^ state.t72;
        state.t74 = state.t48 & ~state.t74;
        state.t74 = state.t75 ^ state.t74;
        state.t76 = state.t48 & ~state.t76;
        state.t76 = state.t77 ^ state.t76;
        state.t76 = state.t53 & ~state.t76;
        state.t76 = state.t74 ^ state.t76;
        state.t76 = state.t76 & ~state.t59;
        state.t76 = state.t72 ^ state.t76;
        // t78 absorbs t76, and t76 is immediately reused as t78 | t79; that OR is read again when
        // t20 is XORed into it after t83 is known.
        state.t78 = state.t76 ^ state.t78;
        state.t76 = state.t78 | state.t79;
        state.t80 = state.t80 & ~state.t48;
        state.t80 = state.t61 ^ state.t80;
        state.t62 = state.t80 ^ state.t62;
        state.t58 = state.t62 ^ state.t58;
        // t81 absorbs t58 here; its one later read is t81 & ~t131 in the t131 block.
        state.t81 = state.t58 ^ state.t81;

        // Starts the chain that updates t86: t82 is built from t42 (already masked by t43), t83
        // and t84, then folded through t85 into t86.
        state.t82 = state.t82 & ~state.t42;
        state.t82 = state.t83 & ~state.t82;
        state.t82 = state.t84 ^ state.t82;
        state.t85 = state.t82 ^ state.t85;
        state.t86 = state.t85 ^ state.t86;
        // t85 is rebuilt from the new t86, then split by t89: t82 keeps its lanes where t89 is 0,
        // and t85 becomes its union with t89.
        state.t85 = state.t86 & ~state.t87;
        state.t85 = state.t88 ^ state.t85;
        state.t82 = state.t85 & ~state.t89;
        state.t85 = state.t89 | state.t85;

        // t84 is reused as t90 ^ t86 now that the t82 chain no longer needs it. t91 absorbs it,
        // and the masked copy in t58 is combined with t74 a few lines down.
        state.t84 = state.t90 ^ state.t86;
        state.t58 = state.t84 & ~state.t89;
        state.t91 = state.t84 ^ state.t91;

        state.t62 = state.t92 ^ state.t86;
        state.t62 = state.t62 & ~state.t89;

        // Up to the t121 update, most steps pair the new t86 with another field and then XOR, AND
        // or OR with t89, t97, t105, t111 or t113. t89, t105 and t111 still hold their entry
        // values in this block, and each is rewritten later.
        state.t80 = state.t86 & state.t2;
        state.t80 = state.t88 ^ state.t80;
        state.t93 = state.t93 | state.t86;
        state.t93 = state.t94 ^ state.t93;
        state.t95 = state.t86 | state.t95;
        state.t95 = state.t96 ^ state.t95;
        // ORing with t97 forces a lane to 1 wherever t97 is 1; t97 and t113 are read in this
        // method but never written.
        state.t95 = state.t97 | state.t95;
        state.t96 = state.t98 ^ state.t86;
        state.t99 = state.t96 ^ state.t99;
        state.t96 = state.t86 & ~state.t2;
        state.t96 = state.t90 ^ state.t96;
        state.t100 = state.t100 | state.t86;
        state.t100 = state.t101 ^ state.t100;
        state.t94 = state.t102 | state.t86;
        state.t94 = state.t97 | state.t94;
        state.t61 = state.t86 & state.t88;
        state.t72 = state.t61 & ~state.t89;
        state.t74 = state.t86 & state.t103;
        state.t74 = state.t103 ^ state.t74;
        state.t58 = state.t74 ^ state.t58;
        state.t74 = state.t86 & ~state.t104;
        state.t74 = state.t88 ^ state.t74;
        state.t82 = state.t74 ^ state.t82;
        state.t82 = state.t105 | state.t82;
        state.t106 = state.t86 & state.t106;
        state.t106 = state.t107 ^ state.t106;
        state.t74 = state.t108 & ~state.t86;
        state.t74 = state.t109 ^ state.t74;
        state.t74 = state.t74 & ~state.t97;
        state.t74 = state.t110 ^ state.t74;
        state.t74 = state.t111 & ~state.t74;
        state.t74 = state.t99 ^ state.t74;
        // t112 absorbs the t74 chain. It is not written again in this call and later gates several
        // results in the t83 and t180 blocks.
        state.t112 = state.t74 ^ state.t112;
        state.t74 = state.t86 & state.t103;
        state.t74 = state.t74 & ~state.t89;
        state.t99 = state.t86 & ~state.t103;
        state.t99 = state.t88 ^ state.t99;
        state.t99 = state.t99 & ~state.t89;
        state.t99 = state.t96 ^ state.t99;
        state.t99 = state.t99 & ~state.t105;
        state.t99 = state.t80 ^ state.t99;
        // t99 is forced to 1 in every lane where t113 is 1.
        state.t99 = state.t113 | state.t99;
        state.t80 = state.t86 & state.t107;
        state.t94 = state.t80 ^ state.t94;
        state.t94 = state.t111 & state.t94;
        state.t80 = state.t86 & ~state.t2;
        state.t80 = state.t114 ^ state.t80;
        state.t96 = state.t89 | state.t80;
        state.t74 = state.t80 ^ state.t74;
        state.t115 = state.t115 | state.t86;
        state.t115 = state.t116 ^ state.t115;
        state.t115 = state.t115 & ~state.t97;
        state.t115 = state.t93 ^ state.t115;
        state.t93 = state.t86 & state.t2;
        state.t93 = state.t114 ^ state.t93;
        state.t62 = state.t93 ^ state.t62;
        state.t62 = state.t105 | state.t62;
        state.t62 = state.t58 ^ state.t62;
        state.t62 = state.t62 | state.t113;
        state.t58 = state.t86 & state.t90;
        state.t58 = state.t114 ^ state.t58;
        state.t117 = state.t86 & state.t117;
        state.t117 = state.t118 ^ state.t117;
        state.t95 = state.t117 ^ state.t95;
        state.t117 = state.t86 & ~state.t114;
        state.t117 = state.t90 ^ state.t117;
        state.t119 = state.t117 ^ state.t119;
        state.t72 = state.t117 ^ state.t72;
        state.t72 = state.t72 & ~state.t105;
        state.t98 = state.t98 | state.t86;
        state.t98 = state.t118 ^ state.t98;
        state.t98 = state.t97 | state.t98;
        state.t98 = state.t100 ^ state.t98;
        state.t98 = state.t111 & state.t98;
        state.t98 = state.t95 ^ state.t98;
        // t120 absorbs the assembled t98, after which t98 is rebuilt from t86 & t103 for the t104
        // chain and the final t98 chain.
        state.t120 = state.t98 ^ state.t120;
        state.t98 = state.t86 & state.t103;
        state.t98 = state.t104 ^ state.t98;
        // Reads the t98 just rebuilt above, not the value folded into t120; swapping these steps
        // would change t104.
        state.t104 = state.t89 & ~state.t98;
        state.t104 = state.t117 ^ state.t104;
        state.t104 = state.t104 & ~state.t105;
        state.t104 = state.t74 ^ state.t104;
        state.t104 = state.t113 | state.t104;
        state.t98 = state.t89 | state.t98;
        state.t98 = state.t61 ^ state.t98;
        state.t98 = state.t105 | state.t98;
        state.t98 = state.t119 ^ state.t98;
        state.t98 = state.t98 & ~state.t113;
        state.t119 = state.t86 & ~state.t87;
        state.t119 = state.t89 | state.t119;
        state.t119 = state.t58 ^ state.t119;
        state.t82 = state.t119 ^ state.t82;
        state.t99 = state.t82 ^ state.t99;
        // t121 absorbs the t99 chain. The next lines derive lane masks from t121, t79 and t6 and
        // gate them with t41, which absorbed the t36 chain near the top.
        state.t121 = state.t99 ^ state.t121;
        state.t99 = state.t121 ^ state.t79;
        state.t82 = state.t99 & ~state.t6;
        // t119 and t61 both start as t79 & ~t121, but later steps change them differently, so
        // neither can stand in for the other.
        state.t119 = state.t79 & ~state.t121;
        state.t58 = state.t119 & state.t6;
        state.t61 = state.t79 & ~state.t121;
        // These two steps give t121 & ~t79: a lane with t121=1, t79=0 ends at 1 ^ 0 = 1, and one
        // with t121=1, t79=1 ends at 1 ^ 1 = 0.
        state.t74 = state.t79 & state.t121;
        state.t74 = state.t121 ^ state.t74;
        state.t82 = state.t74 ^ state.t82;
        state.t82 = state.t41 & ~state.t82;
        state.t108 = state.t86 & ~state.t108;
        state.t108 = state.t107 ^ state.t108;
        state.t108 = state.t97 | state.t108;
        state.t108 = state.t106 ^ state.t108;
        state.t108 = state.t111 & ~state.t108;
        state.t108 = state.t115 ^ state.t108;
        // t122 absorbs the t108 chain. The first block's temporaries (t3, t7, t9 to t26) are now
        // combined with t122 and gated by t71 and t41 to build the updates to t123, t125 and t59.
        state.t122 = state.t108 ^ state.t122;
        state.t3 = state.t3 & state.t122;
        state.t3 = state.t10 ^ state.t3;
        state.t3 = state.t71 & ~state.t3;
        state.t16 = state.t122 | state.t16;
        state.t16 = state.t10 ^ state.t16;
        state.t24 = state.t16 ^ state.t24;
        state.t14 = state.t14 & ~state.t122;
        state.t14 = state.t20 ^ state.t14;
        state.t14 = state.t71 & state.t14;
        state.t16 = state.t17 & state.t122;
        state.t16 = state.t12 ^ state.t16;
        state.t3 = state.t16 ^ state.t3;
        state.t3 = state.t41 & ~state.t3;
        state.t3 = state.t24 ^ state.t3;
        // t123 absorbs this result. It is not written again in this method and later masks the t28
        // combinations.
        state.t123 = state.t3 ^ state.t123;
        state.t3 = state.t122 & state.t20;
        state.t3 = state.t6 ^ state.t3;
        state.t26 = state.t122 & ~state.t26;
        // t124 is read here and nowhere else in this method.
        state.t26 = state.t124 ^ state.t26;
        state.t26 = state.t71 & ~state.t26;
        state.t22 = state.t22 & state.t122;
        state.t22 = state.t19 ^ state.t22;
        state.t22 = state.t71 & ~state.t22;
        state.t22 = state.t3 ^ state.t22;
        state.t3 = state.t21 & state.t122;
        state.t3 = state.t23 ^ state.t3;
        state.t3 = state.t71 & state.t3;
        state.t23 = state.t122 | state.t6;
        state.t23 = state.t13 ^ state.t23;
        state.t19 = state.t122 & ~state.t13;
        state.t19 = state.t9 ^ state.t19;
        state.t19 = state.t71 & state.t19;
        state.t19 = state.t23 ^ state.t19;
        state.t25 = state.t25 & ~state.t122;
        state.t25 = state.t20 ^ state.t25;
        state.t17 = state.t122 & ~state.t17;
        state.t17 = state.t6 ^ state.t17;
        state.t26 = state.t17 ^ state.t26;
        state.t26 = state.t41 & ~state.t26;
        state.t26 = state.t19 ^ state.t26;
        state.t26 = state.t26 ^ state.t111;
        state.t15 = state.t122 & ~state.t15;
        state.t15 = state.t13 ^ state.t15;
        state.t14 = state.t15 ^ state.t14;
        state.t7 = state.t7 & state.t122;
        state.t7 = state.t11 ^ state.t7;
        state.t3 = state.t7 ^ state.t3;
        state.t3 = state.t41 & ~state.t3;
        state.t3 = state.t22 ^ state.t3;
        state.t125 = state.t3 ^ state.t125;
        state.t21 = state.t21 & state.t122;
        state.t21 = state.t18 ^ state.t21;
        state.t21 = state.t71 & ~state.t21;
        state.t21 = state.t25 ^ state.t21;
        state.t21 = state.t41 & state.t21;
        state.t21 = state.t14 ^ state.t21;
        // t59 changes here. Earlier steps that ORed or masked with t59 used its entry value, while
        // the later t48, t53 and t163 steps use this one.
        state.t59 = state.t21 ^ state.t59;
        state.t101 = state.t86 & ~state.t101;
        state.t101 = state.t102 ^ state.t101;
        state.t101 = state.t101 & ~state.t97;
        state.t102 = state.t86 & ~state.t103;
        state.t102 = state.t114 ^ state.t102;
        state.t102 = state.t102 & state.t89;
        state.t102 = state.t84 ^ state.t102;
        state.t84 = state.t86 & ~state.t2;
        state.t84 = state.t92 ^ state.t84;
        state.t96 = state.t84 ^ state.t96;
        state.t72 = state.t96 ^ state.t72;
        state.t98 = state.t72 ^ state.t98;
        // t43 changes here; the early t42 mask used its old value, while the t156, t150, t161 and
        // t163 to t176 steps below use this one.
        state.t43 = state.t98 ^ state.t43;
        state.t92 = state.t86 & state.t92;
        state.t92 = state.t103 ^ state.t92;
        state.t92 = state.t89 | state.t92;
        state.t92 = state.t80 ^ state.t92;
        state.t92 = state.t92 & ~state.t105;
        state.t92 = state.t102 ^ state.t92;
        state.t104 = state.t92 ^ state.t104;
        // t127 absorbs the t104 chain, and t104 and t92 are immediately reused for t127 | t128 and
        // t129 & ~t127.
        state.t127 = state.t104 ^ state.t127;
        state.t104 = state.t127 | state.t128;
        state.t92 = state.t129 & ~state.t127;
        // t87 and t126 are read here with their entry values before both are reused as scratch in
        // the t130 block.
        state.t87 = state.t86 & ~state.t87;
        state.t87 = state.t126 ^ state.t87;
        state.t85 = state.t87 ^ state.t85;
        state.t85 = state.t105 | state.t85;
        state.t85 = state.t91 ^ state.t85;
        state.t62 = state.t85 ^ state.t62;
        // t130 absorbs the t62 chain and becomes the selector for the next block. It is combined
        // with t66, t35, t4 and t5 and with the class masks t60, t63, t64 and t65 from the t66
        // split, which still hold those values here.
        state.t130 = state.t62 ^ state.t130;
        state.t62 = state.t130 & ~state.t66;
        state.t85 = state.t130 & state.t66;
        state.t85 = state.t35 ^ state.t85;
        state.t91 = state.t130 & state.t65;
        state.t87 = state.t130 & state.t66;
        state.t87 = state.t51 ^ state.t87;
        state.t126 = state.t4 & ~state.t130;
        state.t102 = state.t130 & ~state.t5;
        state.t80 = state.t130 & state.t60;
        state.t80 = state.t65 ^ state.t80;
        state.t98 = state.t130 & ~state.t66;
        state.t98 = state.t65 ^ state.t98;
        state.t72 = state.t130 & ~state.t35;
        state.t72 = state.t51 ^ state.t72;
        state.t96 = state.t64 ^ state.t130;
        // t84 = t130 | t4 and t114 = t84 & ~t4, which is t130 & ~t4: a lane with t130=1, t4=0
        // gives t84=1, t114=1; one with t130=1, t4=1 gives t84=1, t114=0. These and t25, t18 and
        // t15 below are kept for the t153 block.
        state.t84 = state.t130 | state.t4;
        state.t114 = state.t84 & ~state.t4;
        state.t21 = state.t5 | state.t84;
        state.t14 = state.t84 & ~state.t5;
        state.t25 = state.t130 & state.t4;
        // With t25 = t130 & t4, this is t4 & ~t130.
        state.t18 = state.t4 & ~state.t25;
        state.t3 = state.t18 & ~state.t5;
        state.t22 = state.t5 | state.t18;
        state.t7 = state.t51 ^ state.t130;
        state.t11 = state.t130 & state.t66;
        state.t15 = state.t130 ^ state.t4;
        state.t13 = state.t130 & ~state.t65;
        state.t13 = state.t66 ^ state.t13;
        state.t64 = state.t130 & ~state.t64;
        state.t64 = state.t35 ^ state.t64;
        state.t19 = state.t130 & state.t60;
        state.t19 = state.t66 ^ state.t19;
        state.t17 = state.t130 & ~state.t4;
        state.t17 = state.t17 & ~state.t5;
        state.t20 = state.t130 & state.t63;
        state.t20 = state.t65 ^ state.t20;
        state.t23 = state.t130 & state.t66;
        state.t23 = state.t65 ^ state.t23;
        // t65 is reused only after its last read as a class mask in the t23 step just above;
        // moving this step earlier would change t23.
        state.t65 = state.t86 & ~state.t103;
        state.t65 = state.t110 ^ state.t65;
        state.t101 = state.t65 ^ state.t101;
        state.t94 = state.t101 ^ state.t94;
        // t131 absorbs the t94 chain. The following steps combine t131 with the t130-derived
        // values and gate by t132 and t133, which are never written here, to build t134, t135,
        // t136 and t137.
        state.t131 = state.t94 ^ state.t131;
        state.t94 = state.t131 & ~state.t66;
        state.t94 = state.t85 ^ state.t94;
        state.t19 = state.t19 & ~state.t131;
        state.t19 = state.t7 ^ state.t19;
        state.t7 = state.t91 & ~state.t131;
        state.t7 = state.t35 ^ state.t7;
        state.t7 = state.t7 & ~state.t132;
        state.t20 = state.t20 & ~state.t131;
        state.t20 = state.t11 ^ state.t20;
        state.t51 = state.t51 | state.t131;
        state.t51 = state.t87 ^ state.t51;
        state.t51 = state.t51 & ~state.t132;
        state.t87 = state.t23 & ~state.t131;
        state.t87 = state.t60 ^ state.t87;
        state.t87 = state.t87 & ~state.t132;
        state.t60 = state.t63 & ~state.t131;
        state.t60 = state.t23 ^ state.t60;
        state.t60 = state.t60 & ~state.t132;
        state.t60 = state.t20 ^ state.t60;
        state.t60 = state.t133 & ~state.t60;
        state.t20 = state.t131 & ~state.t66;
        state.t20 = state.t63 ^ state.t20;
        state.t63 = state.t80 & ~state.t131;
        state.t63 = state.t64 ^ state.t63;
        state.t87 = state.t63 ^ state.t87;
        state.t87 = state.t133 & ~state.t87;
        state.t63 = state.t81 & ~state.t131;
        state.t64 = state.t131 | state.t96;
        state.t64 = state.t64 & ~state.t132;
        state.t72 = state.t72 | state.t131;
        state.t72 = state.t98 ^ state.t72;
        state.t72 = state.t132 | state.t72;
        state.t72 = state.t94 ^ state.t72;
        state.t60 = state.t72 ^ state.t60;
        state.t134 = state.t60 ^ state.t134;
        state.t60 = state.t131 & state.t62;
        state.t60 = state.t60 & ~state.t132;
        state.t60 = state.t20 ^ state.t60;
        state.t60 = state.t133 & ~state.t60;
        state.t20 = state.t13 & ~state.t131;
        state.t20 = state.t85 ^ state.t20;
        state.t64 = state.t20 ^ state.t64;
        state.t87 = state.t64 ^ state.t87;
        state.t135 = state.t87 ^ state.t135;
        state.t91 = state.t131 & ~state.t91;
        state.t91 = state.t13 ^ state.t91;
        state.t7 = state.t91 ^ state.t7;
        state.t96 = state.t131 & ~state.t96;
        state.t96 = state.t85 ^ state.t96;
        state.t51 = state.t96 ^ state.t51;
        state.t51 = state.t133 & ~state.t51;
        state.t51 = state.t7 ^ state.t51;
        state.t136 = state.t51 ^ state.t136;
        state.t62 = state.t131 & state.t62;
        state.t62 = state.t80 ^ state.t62;
        state.t62 = state.t132 | state.t62;
        state.t62 = state.t19 ^ state.t62;
        state.t60 = state.t62 ^ state.t60;
        state.t137 = state.t60 ^ state.t137;
        // t137 is split against t26, last changed by the t111 XOR in the t122 block. With t26=1,
        // t137=0: t60=1, t62=1, t19=1, t80=1, t51=0, t7=0, t96=0; t80 always equals t60, and t7
        // always equals t96.
        state.t60 = state.t26 | state.t137;
        state.t62 = state.t26 ^ state.t137;
        state.t19 = state.t26 & ~state.t137;
        state.t80 = state.t19 | state.t137;
        state.t51 = state.t137 & ~state.t26;
        state.t7 = state.t137 & ~state.t51;
        state.t96 = state.t137 & state.t26;
        // t42 still holds t42 & ~t43, computed near the top with t43's entry value, so that older
        // masked value is what is folded in here.
        state.t138 = state.t42 ^ state.t138;
        state.t139 = state.t138 ^ state.t139;
        state.t139 = state.t83 & ~state.t139;
        state.t139 = state.t140 ^ state.t139;
        state.t141 = state.t139 ^ state.t141;
        state.t142 = state.t141 ^ state.t142;
        // t141 is read on the right before it is overwritten, so t139 and the new t141 both become
        // (t142 & ~t97) & ~t143.
        state.t141 = state.t142 & ~state.t97;
        state.t139 = state.t141 & ~state.t143;
        state.t141 = state.t141 & ~state.t143;
        state.t140 = state.t97 | state.t142;
        // With t140 = t97 | t142, these two steps give t143 & ~t140: t143=1, t140=0 gives 1 then 0
        // ^ 1 = 1; t143=1, t140=1 gives 1 then 1 ^ 1 = 0.
        state.t138 = state.t143 | state.t140;
        state.t138 = state.t140 ^ state.t138;
        state.t144 = state.t138 ^ state.t144;
        // t145 is read with its entry value throughout this block and is rewritten only after the
        // t83 block; t147 is never written in this method.
        state.t144 = state.t145 | state.t144;
        state.t138 = state.t140 & ~state.t97;
        state.t138 = state.t143 | state.t138;
        state.t141 = state.t140 ^ state.t141;
        state.t141 = state.t111 & ~state.t141;
        state.t141 = state.t97 ^ state.t141;
        state.t146 = state.t141 ^ state.t146;
        state.t146 = state.t147 | state.t146;
        state.t141 = state.t97 & ~state.t142;
        state.t148 = state.t141 ^ state.t148;
        state.t148 = state.t111 & state.t148;
        state.t144 = state.t148 ^ state.t144;
        state.t144 = state.t144 & ~state.t147;
        state.t148 = state.t141 & ~state.t143;
        state.t148 = state.t148 & ~state.t111;
        state.t148 = state.t145 | state.t148;
        state.t141 = state.t141 & ~state.t143;
        state.t141 = state.t140 ^ state.t141;
        state.t149 = state.t141 ^ state.t149;
        state.t149 = state.t145 | state.t149;
        // t141 is reset to t142 ^ t97 only after its earlier values have been folded into t146,
        // t148 and t149.
        state.t141 = state.t142 ^ state.t97;
        state.t42 = state.t143 | state.t141;
        state.t42 = state.t140 ^ state.t42;
        state.t85 = state.t111 & ~state.t42;
        state.t139 = state.t141 ^ state.t139;
        state.t139 = state.t111 | state.t139;
        state.t91 = state.t142 & state.t97;
        state.t150 = state.t91 ^ state.t150;
        state.t150 = state.t145 | state.t150;
        state.t13 = state.t91 & ~state.t143;
        state.t13 = state.t140 ^ state.t13;
        state.t13 = state.t145 | state.t13;
        state.t87 = state.t143 | state.t91;
        state.t87 = state.t91 ^ state.t87;
        state.t151 = state.t87 ^ state.t151;
        state.t151 = state.t145 | state.t151;
        state.t87 = state.t91 & state.t111;
        state.t64 = state.t143 | state.t91;
        state.t64 = state.t141 ^ state.t64;
        state.t87 = state.t64 ^ state.t87;
        state.t148 = state.t87 ^ state.t148;
        state.t87 = state.t97 & ~state.t91;
        state.t64 = state.t143 | state.t87;
        state.t64 = state.t111 & ~state.t64;
        state.t20 = state.t143 | state.t87;
        state.t20 = state.t140 ^ state.t20;
        state.t64 = state.t20 ^ state.t64;
        state.t13 = state.t64 ^ state.t13;
        state.t13 = state.t13 & ~state.t147;
        state.t138 = state.t87 ^ state.t138;
        state.t152 = state.t138 ^ state.t152;
        state.t150 = state.t152 ^ state.t150;
        state.t146 = state.t150 ^ state.t146;
        // t153 absorbs the combined t152, t150 and t146 chain and drives the next block together
        // with t130, t84, t25, t15, t5, t66 and t8.
        state.t153 = state.t146 ^ state.t153;
        // t146 is reused for t114 ^ t153, where t114 still holds t130 & ~t4 from the t130 block.
        state.t146 = state.t114 ^ state.t153;
        state.t150 = state.t5 | state.t146;
        state.t152 = state.t146 & state.t5;
        state.t152 = state.t146 ^ state.t152;
        state.t152 = state.t66 & ~state.t152;
        state.t146 = state.t153 & ~state.t25;
        state.t146 = state.t84 ^ state.t146;
        state.t102 = state.t146 ^ state.t102;
        state.t102 = state.t66 & ~state.t102;
        state.t87 = state.t153 & state.t15;
        state.t87 = state.t84 ^ state.t87;
        state.t87 = state.t5 | state.t87;
        state.t64 = state.t153 & ~state.t84;
        state.t64 = state.t126 ^ state.t64;
        state.t150 = state.t64 ^ state.t150;
        state.t150 = state.t66 & ~state.t150;
        state.t64 = state.t153 & state.t130;
        state.t87 = state.t64 ^ state.t87;
        state.t150 = state.t87 ^ state.t150;
        state.t150 = state.t8 & state.t150;
        state.t87 = state.t153 & ~state.t25;
        state.t87 = state.t126 ^ state.t87;
        state.t17 = state.t87 ^ state.t17;
        state.t102 = state.t17 ^ state.t102;
        state.t102 = state.t8 & state.t102;
        state.t17 = state.t153 & state.t130;
        state.t17 = state.t4 ^ state.t17;
        state.t3 = state.t17 ^ state.t3;
        state.t3 = state.t66 & state.t3;
        state.t17 = state.t153 & ~state.t84;
        state.t17 = state.t114 ^ state.t17;
        state.t3 = state.t17 ^ state.t3;
        state.t3 = state.t8 & ~state.t3;
        state.t15 = state.t153 & ~state.t15;
        state.t15 = state.t25 ^ state.t15;
        state.t14 = state.t15 ^ state.t14;
        state.t15 = state.t153 & state.t84;
        state.t15 = state.t18 ^ state.t15;
        state.t22 = state.t15 ^ state.t22;
        state.t22 = state.t66 & state.t22;
        // t0 still holds t5 | t4 from the first block, and t1 still holds t66 & ~(t4 & t5); both
        // are folded with t15 into t3 before t1 is reused.
        state.t0 = state.t15 ^ state.t0;
        state.t1 = state.t0 ^ state.t1;
        state.t3 = state.t1 ^ state.t3;
        // Reads t143's entry value; t143 is rewritten only later, in the t142 block.
        state.t3 = state.t3 ^ state.t143;
        state.t1 = state.t153 & state.t130;
        state.t1 = state.t130 ^ state.t1;
        state.t1 = state.t1 & state.t5;
        state.t1 = state.t66 & ~state.t1;
        state.t1 = state.t14 ^ state.t1;
        state.t14 = state.t153 & ~state.t84;
        state.t14 = state.t84 ^ state.t14;
        state.t21 = state.t14 ^ state.t21;
        state.t21 = state.t66 & state.t21;
        state.t21 = state.t8 & ~state.t21;
        state.t21 = state.t1 ^ state.t21;
        // t38 absorbs the t21 chain. The next three lines give t21, t1 and t14 the same value, t38
        // & ~t135, and each is changed differently in the t105 and t28 blocks.
        state.t38 = state.t21 ^ state.t38;
        state.t21 = state.t38 & ~state.t135;
        state.t1 = state.t38 & ~state.t135;
        state.t14 = state.t38 & ~state.t135;
        // These two steps reduce to t135 & ~t38: t135=1, t38=0 gives 1 then 0 ^ 1 = 1; t135=1,
        // t38=1 gives 1 then 1 ^ 1 = 0.
        state.t84 = state.t135 | state.t38;
        state.t84 = state.t38 ^ state.t84;
        state.t0 = state.t135 | state.t38;
        state.t15 = state.t153 & ~state.t130;
        state.t15 = state.t114 ^ state.t15;
        state.t114 = state.t15 ^ state.t5;
        state.t22 = state.t114 ^ state.t22;
        state.t102 = state.t22 ^ state.t102;
        state.t56 = state.t102 ^ state.t56;
        // t56 has just absorbed the t102 chain and is now split against t136. With t56=1, t136=0:
        // t102=1, t22=0, t114=1, t18=0, t25=0, t17=1, t87=1; t25 always equals t22, and t87 always
        // equals t102.
        state.t102 = state.t136 | state.t56;
        state.t22 = state.t56 & state.t136;
        state.t114 = state.t56 ^ state.t136;
        state.t18 = state.t136 & ~state.t56;
        state.t25 = state.t136 & ~state.t18;
        state.t17 = state.t56 & ~state.t136;
        state.t87 = state.t136 | state.t17;
        state.t15 = state.t5 | state.t15;
        // t146 still holds t84 ^ (t153 & ~t25) from the start of the t153 block, so the t89 update
        // below depends on that earlier step.
        state.t15 = state.t146 ^ state.t15;
        state.t152 = state.t15 ^ state.t152;
        state.t150 = state.t152 ^ state.t150;
        // t89 changes here; every earlier mask with t89 used its entry value.
        state.t89 = state.t150 ^ state.t89;
        state.t138 = state.t111 | state.t138;
        state.t138 = state.t42 ^ state.t138;
        state.t138 = state.t138 & ~state.t145;
        state.t91 = state.t111 | state.t91;
        state.t151 = state.t91 ^ state.t151;
        state.t151 = state.t147 | state.t151;
        state.t151 = state.t148 ^ state.t151;
        // t83 absorbs the t151 chain and drives most of the next block together with t79, t154,
        // t78, t155 and t43; t154 and t155 are never written in this method.
        state.t83 = state.t151 ^ state.t83;
        state.t151 = state.t83 & ~state.t79;
        state.t148 = state.t151 & ~state.t154;
        state.t148 = state.t83 ^ state.t148;
        state.t91 = state.t78 | state.t148;
        state.t91 = state.t83 ^ state.t91;
        state.t91 = state.t155 | state.t91;
        // t111 and t42 both become t151 & ~t78 but diverge: t111 feeds the t19 chain, t42 the t64
        // chain.
        state.t111 = state.t151 & ~state.t78;
        state.t42 = state.t151 & ~state.t78;
        // t156 and t157 are read with their entry values, then reused as scratch.
        state.t156 = state.t83 & ~state.t156;
        state.t156 = state.t157 ^ state.t156;
        state.t157 = state.t43 & state.t156;
        state.t150 = state.t83 | state.t158;
        state.t150 = state.t150 & ~state.t43;
        state.t150 = state.t156 ^ state.t150;
        state.t156 = state.t79 & ~state.t83;
        state.t152 = state.t156 & ~state.t154;
        state.t15 = state.t152 & ~state.t78;
        state.t152 = state.t78 | state.t152;
        state.t159 = state.t83 | state.t159;
        state.t159 = state.t160 ^ state.t159;
        state.t157 = state.t159 ^ state.t157;
        state.t159 = state.t79 | state.t83;
        state.t146 = state.t154 | state.t159;
        state.t126 = state.t78 | state.t159;
        state.t126 = state.t159 ^ state.t126;
        state.t64 = state.t159 & ~state.t154;
        state.t64 = state.t79 ^ state.t64;
        state.t42 = state.t64 ^ state.t42;
        state.t42 = state.t155 | state.t42;
        state.t64 = state.t159 & ~state.t154;
        state.t20 = state.t159 & ~state.t154;
        state.t140 = state.t159 & ~state.t83;
        state.t72 = state.t154 | state.t140;
        state.t72 = state.t151 ^ state.t72;
        state.t94 = state.t159 & ~state.t154;
        state.t94 = state.t78 | state.t94;
        state.t161 = state.t83 & state.t161;
        state.t161 = state.t43 & ~state.t161;
        state.t98 = state.t79 & state.t83;
        state.t23 = state.t98 & ~state.t154;
        state.t23 = state.t83 ^ state.t23;
        state.t11 = state.t78 | state.t23;
        state.t23 = state.t23 & state.t78;
        state.t23 = state.t83 ^ state.t23;
        state.t23 = state.t155 | state.t23;
        state.t101 = state.t83 & ~state.t98;
        state.t65 = state.t154 | state.t101;
        state.t65 = state.t159 ^ state.t65;
        state.t152 = state.t65 ^ state.t152;
        state.t91 = state.t152 ^ state.t91;
        state.t20 = state.t101 ^ state.t20;
        state.t76 = state.t20 ^ state.t76;
        state.t76 = state.t76 & ~state.t155;
        state.t76 = state.t126 ^ state.t76;
        state.t76 = state.t112 & ~state.t76;
        state.t15 = state.t98 ^ state.t15;
        state.t126 = state.t98 & ~state.t154;
        state.t126 = state.t156 ^ state.t126;
        state.t156 = state.t154 | state.t83;
        state.t156 = state.t159 ^ state.t156;
        state.t156 = state.t78 & ~state.t156;
        state.t156 = state.t83 ^ state.t156;
        state.t156 = state.t156 & ~state.t155;
        // t162 is masked using its entry value, and the result is next read in the t170 chain
        // below.
        state.t162 = state.t162 & ~state.t83;
        state.t163 = state.t83 & state.t163;
        state.t163 = state.t164 ^ state.t163;
        state.t163 = state.t43 & state.t163;
        state.t163 = state.t165 ^ state.t163;
        state.t163 = state.t78 | state.t163;
        state.t163 = state.t157 ^ state.t163;
        // t48 is rewritten a second time. The t48 block near the top used its earlier value, while
        // the masks just below and the t53 block at the end use this one.
        state.t48 = state.t163 ^ state.t48;
        state.t163 = state.t48 & ~state.t25;
        state.t163 = state.t56 ^ state.t163;
        state.t163 = state.t59 | state.t163;
        state.t157 = state.t48 & ~state.t17;
        state.t165 = state.t79 ^ state.t83;
        state.t164 = state.t165 & ~state.t154;
        state.t164 = state.t98 ^ state.t164;
        state.t11 = state.t164 ^ state.t11;
        state.t23 = state.t11 ^ state.t23;
        state.t146 = state.t165 ^ state.t146;
        state.t94 = state.t146 ^ state.t94;
        state.t42 = state.t94 ^ state.t42;
        state.t76 = state.t42 ^ state.t76;
        // t166 absorbs the t76 chain and is split against t26, t137 and the t137 lane masks. For
        // example t76 = t26 & ~t166: t26=1, t166=0 gives 0, then 1 ^ 0 = 1.
        state.t166 = state.t76 ^ state.t166;
        state.t76 = state.t166 & state.t26;
        state.t76 = state.t26 ^ state.t76;
        state.t42 = state.t60 ^ state.t166;
        state.t94 = state.t166 & state.t26;
        state.t94 = state.t137 ^ state.t94;
        state.t146 = state.t166 & state.t51;
        state.t11 = state.t166 & ~state.t26;
        state.t11 = state.t26 ^ state.t11;
        state.t164 = state.t166 & state.t137;
        state.t164 = state.t51 ^ state.t164;
        state.t98 = state.t166 & state.t19;
        state.t98 = state.t80 ^ state.t98;
        state.t80 = state.t166 & state.t80;
        state.t80 = state.t96 ^ state.t80;
        state.t159 = state.t166 & ~state.t62;
        state.t159 = state.t51 ^ state.t159;
        state.t20 = state.t166 & ~state.t26;
        state.t20 = state.t137 ^ state.t20;
        state.t101 = state.t166 & ~state.t26;
        state.t101 = state.t19 ^ state.t101;
        state.t152 = state.t166 & state.t62;
        state.t152 = state.t62 ^ state.t152;
        state.t65 = state.t166 & ~state.t60;
        state.t65 = state.t96 ^ state.t65;
        state.t96 = state.t166 & state.t26;
        state.t96 = state.t19 ^ state.t96;
        // t19 is reused only after its last read as a t137 mask in the t96 step just above.
        state.t19 = state.t165 & ~state.t154;
        state.t19 = state.t151 ^ state.t19;
        state.t111 = state.t19 ^ state.t111;
        state.t111 = state.t111 & ~state.t155;
        state.t111 = state.t112 & ~state.t111;
        state.t19 = state.t78 | state.t165;
        state.t19 = state.t148 ^ state.t19;
        state.t19 = state.t19 & ~state.t155;
        state.t19 = state.t15 ^ state.t19;
        state.t19 = state.t112 & state.t19;
        state.t19 = state.t91 ^ state.t19;
        state.t167 = state.t19 ^ state.t167;
        state.t64 = state.t165 ^ state.t64;
        state.t64 = state.t78 | state.t64;
        state.t64 = state.t72 ^ state.t64;
        state.t156 = state.t64 ^ state.t156;
        state.t111 = state.t156 ^ state.t111;
        // t145 changes here; the t142 block above used its entry value.
        state.t145 = state.t111 ^ state.t145;
        state.t168 = state.t168 & ~state.t83;
        state.t169 = state.t83 & state.t169;
        state.t169 = state.t43 & state.t169;
        state.t170 = state.t83 & ~state.t170;
        state.t170 = state.t171 ^ state.t170;
        state.t170 = state.t43 & state.t170;
        state.t170 = state.t162 ^ state.t170;
        state.t170 = state.t78 | state.t170;
        state.t172 = state.t83 & state.t172;
        state.t172 = state.t173 ^ state.t172;
        state.t172 = state.t43 & state.t172;
        state.t172 = state.t168 ^ state.t172;
        state.t172 = state.t78 | state.t172;
        state.t172 = state.t150 ^ state.t172;
        // t86 is rewritten a second time; steps above that paired with t86 used the value folded
        // in near the top.
        state.t86 = state.t172 ^ state.t86;
        state.t172 = state.t78 | state.t83;
        state.t172 = state.t126 ^ state.t172;
        state.t172 = state.t155 | state.t172;
        state.t174 = state.t83 & ~state.t174;
        state.t174 = state.t175 ^ state.t174;
        state.t175 = state.t154 | state.t83;
        state.t175 = state.t78 | state.t175;
        state.t175 = state.t140 ^ state.t175;
        state.t172 = state.t175 ^ state.t172;
        state.t172 = state.t112 & ~state.t172;
        state.t172 = state.t23 ^ state.t172;
        state.t105 = state.t172 ^ state.t105;
        // t105 has just absorbed the t172 chain and is split against t38 and t135. With t105=1,
        // t38=0, t135=0: t23=1, t172=0, t175=1, t140=1, t126=1, t150=1, t168=0.
        state.t172 = state.t38 | state.t105;
        state.t23 = state.t135 | state.t172;
        state.t172 = state.t135 | state.t172;
        state.t172 = state.t105 ^ state.t172;
        state.t175 = state.t105 ^ state.t38;
        state.t140 = state.t135 | state.t175;
        state.t126 = state.t175 & ~state.t135;
        state.t150 = state.t175 ^ state.t135;
        state.t168 = state.t38 & ~state.t105;
        state.t173 = state.t38 & ~state.t168;
        state.t173 = state.t135 | state.t173;
        state.t173 = state.t168 ^ state.t173;
        state.t21 = state.t168 ^ state.t21;
        state.t126 = state.t168 ^ state.t126;
        state.t162 = state.t105 & state.t38;
        state.t162 = state.t162 ^ state.t135;
        state.t171 = state.t105 & ~state.t38;
        state.t111 = state.t38 | state.t171;
        state.t140 = state.t111 ^ state.t140;
        state.t111 = state.t111 & ~state.t135;
        state.t111 = state.t105 ^ state.t111;
        state.t156 = state.t135 | state.t171;
        state.t156 = state.t175 ^ state.t156;
        state.t175 = state.t171 & ~state.t135;
        state.t14 = state.t171 ^ state.t14;
        state.t176 = state.t83 & ~state.t176;
        state.t176 = state.t129 ^ state.t176;
        state.t176 = state.t43 & ~state.t176;
        state.t176 = state.t174 ^ state.t176;
        state.t170 = state.t176 ^ state.t170;
        // t28 changes here; its one earlier read was the t27 fold near the top. The next lines
        // combine it with the t105, t38 and t135 masks and gate by t123.
        state.t28 = state.t170 ^ state.t28;
        state.t172 = state.t172 & ~state.t28;
        state.t172 = state.t150 ^ state.t172;
        state.t170 = state.t84 & state.t28;
        state.t170 = state.t0 ^ state.t170;
        state.t170 = state.t123 & ~state.t170;
        state.t111 = state.t28 | state.t111;
        state.t1 = state.t28 & ~state.t1;
        state.t1 = state.t140 ^ state.t1;
        state.t84 = state.t84 & state.t28;
        state.t84 = state.t23 ^ state.t84;
        state.t170 = state.t84 ^ state.t170;
        state.t84 = state.t168 & ~state.t28;
        state.t84 = state.t168 ^ state.t84;
        state.t84 = state.t123 & ~state.t84;
        state.t84 = state.t1 ^ state.t84;
        state.t156 = state.t28 & ~state.t156;
        state.t156 = state.t150 ^ state.t156;
        state.t0 = state.t28 & ~state.t0;
        state.t0 = state.t126 ^ state.t0;
        state.t0 = state.t123 & ~state.t0;
        state.t0 = state.t111 ^ state.t0;
        state.t168 = state.t28 & ~state.t168;
        state.t168 = state.t105 ^ state.t168;
        state.t168 = state.t123 & ~state.t168;
        state.t168 = state.t172 ^ state.t168;
        state.t173 = state.t173 ^ state.t28;
        state.t172 = state.t28 & ~state.t162;
        state.t172 = state.t105 ^ state.t172;
        state.t172 = state.t172 & state.t123;
        state.t172 = state.t173 ^ state.t172;
        state.t162 = state.t28 | state.t162;
        state.t162 = state.t150 ^ state.t162;
        state.t162 = state.t123 & ~state.t162;
        // t150 is overwritten only after its last read in the t162 step just above.
        state.t150 = state.t38 | state.t28;
        state.t14 = state.t14 & state.t28;
        state.t14 = state.t21 ^ state.t14;
        state.t14 = state.t123 & ~state.t14;
        state.t14 = state.t156 ^ state.t14;
        state.t156 = state.t28 & ~state.t38;
        state.t175 = state.t175 & state.t28;
        state.t175 = state.t38 ^ state.t175;
        state.t162 = state.t175 ^ state.t162;
        state.t175 = state.t28 & ~state.t38;
        // t177, t178, t160 and t179 are read with their entry values before being reused in the
        // t32 and t180 blocks.
        state.t177 = state.t83 & state.t177;
        state.t177 = state.t178 ^ state.t177;
        state.t169 = state.t177 ^ state.t169;
        state.t169 = state.t169 & ~state.t78;
        state.t160 = state.t83 & ~state.t160;
        state.t160 = state.t179 ^ state.t160;
        state.t161 = state.t160 ^ state.t161;
        state.t169 = state.t161 ^ state.t169;
        // t142 still holds t141 ^ t142 from the start of the t142 block; it is reused as scratch
        // once the t180 block begins.
        state.t169 = state.t169 ^ state.t142;
        // t143 changes here, after the t3 step above used its entry value.
        state.t143 = state.t142 & ~state.t143;
        state.t143 = state.t141 ^ state.t143;
        state.t139 = state.t143 ^ state.t139;
        state.t138 = state.t139 ^ state.t138;
        state.t13 = state.t138 ^ state.t13;
        // t180 absorbs the t13 chain and is split against t121 and t79, then gated by t6, t41 and
        // t112 to build the update to t103.
        state.t180 = state.t13 ^ state.t180;
        state.t13 = state.t121 & ~state.t180;
        state.t138 = state.t79 & state.t13;
        state.t139 = state.t180 & state.t121;
        state.t141 = state.t79 & state.t139;
        state.t141 = state.t13 ^ state.t141;
        state.t141 = state.t6 | state.t141;
        state.t13 = state.t121 | state.t180;
        state.t13 = state.t79 & ~state.t13;
        state.t13 = state.t13 & state.t6;
        state.t13 = state.t99 ^ state.t13;
        state.t99 = state.t180 & ~state.t121;
        state.t142 = state.t79 & state.t99;
        state.t142 = state.t99 ^ state.t142;
        state.t142 = state.t142 & state.t6;
        state.t138 = state.t99 ^ state.t138;
        state.t161 = state.t6 | state.t138;
        state.t138 = state.t138 & state.t6;
        state.t99 = state.t121 | state.t99;
        state.t160 = state.t79 & state.t99;
        state.t160 = state.t139 ^ state.t160;
        state.t138 = state.t160 ^ state.t138;
        state.t99 = state.t99 ^ state.t79;
        state.t99 = state.t6 & state.t99;
        state.t99 = state.t74 ^ state.t99;
        state.t99 = state.t41 & ~state.t99;
        state.t74 = state.t180 & ~state.t6;
        state.t74 = state.t119 ^ state.t74;
        state.t74 = state.t41 & ~state.t74;
        state.t74 = state.t138 ^ state.t74;
        state.t74 = state.t74 & ~state.t112;
        state.t138 = state.t180 ^ state.t121;
        state.t58 = state.t138 ^ state.t58;
        state.t58 = state.t41 & state.t58;
        state.t58 = state.t13 ^ state.t58;
        state.t13 = state.t79 & ~state.t138;
        state.t13 = state.t121 ^ state.t13;
        state.t119 = state.t6 | state.t13;
        state.t13 = state.t6 | state.t13;
        state.t160 = state.t79 & ~state.t138;
        state.t160 = state.t180 ^ state.t160;
        state.t13 = state.t160 ^ state.t13;
        state.t13 = state.t41 & ~state.t13;
        state.t13 = state.t161 ^ state.t13;
        state.t13 = state.t13 & ~state.t112;
        state.t161 = state.t79 & ~state.t138;
        state.t161 = state.t6 | state.t161;
        state.t139 = state.t79 & ~state.t180;
        state.t139 = state.t138 ^ state.t139;
        state.t139 = state.t139 ^ state.t6;
        state.t61 = state.t180 ^ state.t61;
        state.t141 = state.t61 ^ state.t141;
        state.t82 = state.t141 ^ state.t82;
        state.t13 = state.t82 ^ state.t13;
        // t103 changes here, and t94 (t137 ^ (t166 & t26) from the t166 block) is at once cleared
        // in every lane where the new t103 is 1.
        state.t103 = state.t13 ^ state.t103;
        state.t94 = state.t94 & ~state.t103;
        state.t13 = state.t41 & state.t61;
        state.t13 = state.t139 ^ state.t13;
        state.t74 = state.t13 ^ state.t74;
        // t32 absorbs the t74 chain; its entry value was read only by the t29 and t36 steps near
        // the top. It is then split against t28 and t38.
        state.t32 = state.t74 ^ state.t32;
        state.t74 = state.t32 ^ state.t28;
        state.t13 = state.t38 | state.t32;
        state.t13 = state.t74 ^ state.t13;
        state.t139 = state.t32 & ~state.t28;
        state.t82 = state.t139 & ~state.t38;
        state.t141 = state.t139 & ~state.t38;
        state.t179 = state.t28 | state.t139;
        state.t177 = state.t179 & ~state.t38;
        state.t178 = state.t179 & ~state.t38;
        state.t178 = state.t28 ^ state.t178;
        state.t175 = state.t139 ^ state.t175;
        state.t21 = state.t139 & ~state.t38;
        state.t21 = state.t28 ^ state.t21;
        state.t173 = state.t32 | state.t28;
        state.t150 = state.t173 ^ state.t150;
        state.t173 = state.t32 & ~state.t38;
        // t111 = t28 & ~t32 and t126 = t28 & ~t111, which is t28 & t32: t28=1, t32=1 gives t111=0,
        // t126=1; t28=1, t32=0 gives t111=1, t126=0.
        state.t111 = state.t28 & ~state.t32;
        state.t141 = state.t111 ^ state.t141;
        state.t126 = state.t28 & ~state.t111;
        state.t177 = state.t126 ^ state.t177;
        state.t1 = state.t38 | state.t126;
        state.t1 = state.t111 ^ state.t1;
        state.t23 = state.t111 & ~state.t38;
        state.t23 = state.t179 ^ state.t23;
        state.t179 = state.t111 ^ state.t38;
        state.t140 = state.t32 & ~state.t38;
        state.t140 = state.t32 ^ state.t140;
        state.t176 = state.t32 & state.t28;
        state.t176 = state.t176 & ~state.t38;
        state.t176 = state.t126 ^ state.t176;
        state.t119 = state.t61 ^ state.t119;
        state.t119 = state.t41 & state.t119;
        state.t161 = state.t61 ^ state.t161;
        state.t119 = state.t161 ^ state.t119;
        state.t119 = state.t119 | state.t112;
        state.t119 = state.t58 ^ state.t119;
        state.t181 = state.t119 ^ state.t181;
        // t119 is reused once its value has gone into t181; t138 here still holds t180 ^ t121.
        state.t119 = state.t79 & state.t180;
        state.t119 = state.t138 ^ state.t119;
        state.t138 = state.t6 & state.t119;
        state.t138 = state.t61 ^ state.t138;
        state.t99 = state.t138 ^ state.t99;
        state.t119 = state.t6 & ~state.t119;
        state.t119 = state.t160 ^ state.t119;
        state.t119 = state.t41 & state.t119;
        state.t119 = state.t142 ^ state.t119;
        state.t119 = state.t112 | state.t119;
        state.t119 = state.t99 ^ state.t119;
        // t53 changes here; every earlier gate with t53 in the t48 block used its entry value. The
        // final block splits the new t53 against t136 and the t56 and t136 masks, using the
        // rewritten t48 and t59.
        state.t53 = state.t119 ^ state.t53;
        state.t119 = state.t53 & state.t136;
        state.t119 = state.t136 ^ state.t119;
        state.t119 = state.t48 & ~state.t119;
        state.t99 = state.t53 & state.t17;
        state.t99 = state.t136 ^ state.t99;
        state.t142 = state.t48 & ~state.t99;
        state.t99 = state.t48 & ~state.t99;
        state.t160 = state.t136 ^ state.t53;
        state.t160 = state.t48 & ~state.t160;
        state.t138 = state.t53 & state.t114;
        state.t138 = state.t114 ^ state.t138;
        state.t61 = state.t48 & ~state.t53;
        state.t58 = state.t53 & state.t136;
        state.t58 = state.t25 ^ state.t58;
        state.t58 = state.t48 & ~state.t58;
        state.t161 = state.t53 & ~state.t17;
        state.t161 = state.t18 ^ state.t161;
        state.t61 = state.t161 ^ state.t61;
        state.t119 = state.t161 ^ state.t119;
        // Clears every lane of t119 where t59 is 1.
        state.t119 = state.t119 & ~state.t59;
        state.t161 = state.t53 & ~state.t136;
        state.t161 = state.t18 ^ state.t161;
        state.t161 = state.t48 & state.t161;
        state.t126 = state.t53 & state.t18;
        state.t126 = state.t18 ^ state.t126;
        state.t174 = state.t53 & ~state.t18;
        state.t174 = state.t56 ^ state.t174;
        state.t160 = state.t174 ^ state.t160;
        state.t160 = state.t160 & ~state.t59;
        // t102 still holds t136 | t56 from the t56 split, so this gives t53 & ~(t136 | t56); the
        // next step clears lanes set in t48.
        state.t102 = state.t53 & ~state.t102;
        state.t102 = state.t102 & ~state.t48;
        state.t102 = state.t59 | state.t102;
        state.t102 = state.t61 ^ state.t102;
        state.t61 = state.t53 & state.t56;
        state.t61 = state.t25 ^ state.t61;
        state.t61 = state.t48 & ~state.t61;
        state.t174 = state.t53 & state.t136;
        state.t174 = state.t48 & ~state.t174;
        state.t174 = state.t138 ^ state.t174;
        state.t174 = state.t174 & ~state.t59;
        state.t171 = state.t53 & ~state.t18;
        state.t171 = state.t136 ^ state.t171;
        state.t157 = state.t171 ^ state.t157;
        // t163 ends as (t59 | (t56 ^ (t48 & ~t25))) ^ (t48 & ~t17) ^ t171, using the masks built
        // just after the second t48 update. Every other value computed in this block stays in its
        // state field when the method returns.
        state.t163 = state.t157 ^ state.t163;
    }
}
