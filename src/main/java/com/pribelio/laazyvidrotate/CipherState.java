/*
 * A mutable record of 64-bit words with no methods. The t, lane and w fields are package-private,
 * so only classes in this package can read or write them, and all start at zero as Java longs do.
 * Nothing here resets them, so a value stays until some code overwrites it, and a reused instance
 * carries the values from its last use.
 */
package com.pribelio.laazyvidrotate;

/**
 * Compile-only: the shared words of the bitsliced circuit steps (BitsliceRound, RoundTransform,
 * CipherStateTransform), one field per word they read or write.
 */
final class CipherState {
    /**
     * There are 182 fields, t0 to t181, with no gaps; each word is its own field, so adding a word
     * means adding a declaration.
     */
    long t0, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11;
    long t12, t13, t14, t15, t16, t17, t18, t19, t20, t21, t22, t23;
    long t24, t25, t26, t27, t28, t29, t30, t31, t32, t33, t34, t35;
    long t36, t37, t38, t39, t40, t41, t42, t43, t44, t45, t46, t47;
    long t48, t49, t50, t51, t52, t53, t54, t55, t56, t57, t58, t59;
    long t60, t61, t62, t63, t64, t65, t66, t67, t68, t69, t70, t71;
    long t72, t73, t74, t75, t76, t77, t78, t79, t80, t81, t82, t83;
    long t84, t85, t86, t87, t88, t89, t90, t91, t92, t93, t94, t95;
    long t96, t97, t98, t99, t100, t101, t102, t103, t104, t105, t106, t107;
    long t108, t109, t110, t111, t112, t113, t114, t115, t116, t117, t118, t119;
    long t120, t121, t122, t123, t124, t125, t126, t127, t128, t129, t130, t131;
    long t132, t133, t134, t135, t136, t137, t138, t139, t140, t141, t142, t143;
    long t144, t145, t146, t147, t148, t149, t150, t151, t152, t153, t154, t155;
    long t156, t157, t158, t159, t160, t161, t162, t163, t164, t165, t166, t167;
    long t168, t169, t170, t171, t172, t173, t174, t175, t176, t177, t178, t179;
    long t180, t181;
    /**
     * There are 160 lane fields: the numbering runs from lane0 to lane164 but skips lane7, lane15,
     * lane19, lane48 and lane57, so code may use only the names declared here.
     */
    long lane0, lane1, lane2, lane3, lane4, lane5, lane6, lane8, lane9, lane10, lane11, lane12;
    long lane13, lane14, lane16, lane17, lane18, lane20, lane21, lane22, lane23, lane24, lane25, lane26;
    long lane27, lane28, lane29, lane30, lane31, lane32, lane33, lane34, lane35, lane36, lane37, lane38;
    long lane39, lane40, lane41, lane42, lane43, lane44, lane45, lane46, lane47, lane49, lane50, lane51;
    long lane52, lane53, lane54, lane55, lane56, lane58, lane59, lane60, lane61, lane62, lane63, lane64;
    long lane65, lane66, lane67, lane68, lane69, lane70, lane71, lane72, lane73, lane74, lane75, lane76;
    long lane77, lane78, lane79, lane80, lane81, lane82, lane83, lane84, lane85, lane86, lane87, lane88;
    long lane89, lane90, lane91, lane92, lane93, lane94, lane95, lane96, lane97, lane98, lane99, lane100;
    long lane101, lane102, lane103, lane104, lane105, lane106, lane107, lane108, lane109, lane110, lane111, lane112;
    long lane113, lane114, lane115, lane116, lane117, lane118, lane119, lane120, lane121, lane122, lane123, lane124;
    long lane125, lane126, lane127, lane128, lane129, lane130, lane131, lane132, lane133, lane134, lane135, lane136;
    long lane137, lane138, lane139, lane140, lane141, lane142, lane143, lane144, lane145, lane146, lane147, lane148;
    long lane149, lane150, lane151, lane152, lane153, lane154, lane155, lane156, lane157, lane158, lane159, lane160;
    long lane161, lane162, lane163, lane164;
    /**
     * There are 154 w fields: the numbering runs from w0 to w164 but skips eleven values (w12,
     * w30, w43, w46, w51, w55, w83, w90, w109, w148 and w156), and those names do not exist.
     */
    long w0, w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, w11;
    long w13, w14, w15, w16, w17, w18, w19, w20, w21, w22, w23, w24;
    long w25, w26, w27, w28, w29, w31, w32, w33, w34, w35, w36, w37;
    long w38, w39, w40, w41, w42, w44, w45, w47, w48, w49, w50, w52;
    long w53, w54, w56, w57, w58, w59, w60, w61, w62, w63, w64, w65;
    long w66, w67, w68, w69, w70, w71, w72, w73, w74, w75, w76, w77;
    long w78, w79, w80, w81, w82, w84, w85, w86, w87, w88, w89, w91;
    long w92, w93, w94, w95, w96, w97, w98, w99, w100, w101, w102, w103;
    long w104, w105, w106, w107, w108, w110, w111, w112, w113, w114, w115, w116;
    long w117, w118, w119, w120, w121, w122, w123, w124, w125, w126, w127, w128;
    long w129, w130, w131, w132, w133, w134, w135, w136, w137, w138, w139, w140;
    long w141, w142, w143, w144, w145, w146, w147, w149, w150, w151, w152, w153;
    long w154, w155, w157, w158, w159, w160, w161, w162, w163, w164;
}
