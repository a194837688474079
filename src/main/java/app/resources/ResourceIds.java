/*
 * Holds fixed tables of int ids in public static arrays, plus public int constants whose values
 * serve as positions inside those arrays. Nothing here computes anything: a caller picks an array
 * and reads one slot with a constant, and it has to pair each constant with the right array,
 * because a constant carries no link to any particular array. The same id often sits at different
 * positions in different arrays, so an index that fits one array must not be used on another. The
 * arrays are built when the class is initialized. The constants are compile-time values and are
 * not read from the class at run time.
 */
package app.resources;

/**
 * Attribute id arrays and index constants into them.
 */
public abstract class ResourceIds {

    /**
     * Holds 29 entries, indices 0 to 28, in ascending order. The value 2130903432 is at index 12
     * here but at index 3 of k, index 2 of i0 and index 0 of y2, so a position is only meaningful
     * inside the array it belongs to. The final modifier fixes only the reference: any code can
     * still overwrite an element, and every later reader of a sees the change.
     */
    public static final int[] a = {
        2130903108, 2130903115, 2130903116, 2130903335, 2130903336, 
        2130903337, 2130903338, 2130903339, 2130903340, 2130903381, 
        2130903399, 2130903400, 2130903432, 2130903549, 2130903557, 
        2130903563, 2130903564, 2130903568, 2130903581, 2130903604, 
        2130903739, 2130903861, 2130903910, 2130903917, 2130903918, 
        2130904025, 2130904029, 2130904151, 2130904165, 
    };

    /**
     * A single entry, so 0 is its only valid index and index 1 throws
     * ArrayIndexOutOfBoundsException. The same value is also the first element of v2, p3 and t5.
     */
    public static final int[] b = {
        16842931, 
    };

    /**
     * A single entry whose value is also at index 0 of K0 and appears inside q2, r2, p7 and P8.
     * Reading c[0] gives that id without any larger array's layout.
     */
    public static final int[] c = {
        16843071, 
    };

    /**
     * Has length zero, so any index, 0 included, throws ArrayIndexOutOfBoundsException, and a loop
     * over it runs no iterations. It is a separate object from z even though both are empty, so d
     * == z is false.
     */
    public static final int[] d = {
    };

    /**
     * Six entries. Five of them (2130903108, 2130903115, 2130903549, 2130904029, 2130904165) also
     * occur in a, but 2130903250 does not, so e is not a prefix or slice of a and its indices do
     * not line up with a's.
     */
    public static final int[] e = {
        2130903108, 2130903115, 2130903250, 2130903549, 2130904029, 
        2130904165, 
    };

    /**
     * Two entries, so only indices 0 and 1 are valid.
     */
    public static final int[] f = {
        2130903459, 2130903588, 
    };

    /**
     * Eight entries in ascending order: one smaller value first, then seven larger ones. Many
     * arrays below, such as k, E and O0, also place their smaller values ahead of their larger
     * ones.
     */
    public static final int[] g = {
        16842994, 2130903180, 2130903183, 2130903728, 2130903729, 
        2130903857, 2130903974, 2130903982, 
    };

    /**
     * Six entries equal in value and order to r6, but the two are distinct array objects. Writing
     * an element of h leaves r6 unchanged, and h == r6 is false, so comparing their contents needs
     * Arrays.equals.
     */
    public static final int[] h = {
        16843036, 16843156, 16843157, 16843158, 16843532, 
        16843533, 
    };

    /**
     * Its second value, 16843161, is also the first value of j and the only value of s6. The same
     * id is therefore read with index 1 here but with index 0 in those arrays.
     */
    public static final int[] i = {
        16842960, 16843161, 
    };

    /**
     * Four entries, valid indices 0 to 3.
     */
    public static final int[] j = {
        16843161, 16843849, 16843850, 16843851, 
    };

    /**
     * Nine entries. Index 3 holds 2130903432, which sits at index 12 of a, so one constant cannot
     * serve both arrays for that id.
     */
    public static final int[] k = {
        16842964, 16843919, 16844096, 2130903432, 2130903460, 
        2130903717, 2130903718, 2130903719, 2130904015, 
    };

    /**
     * Four entries, indices 0 to 3. The two values in J4 fall numerically between u's second and
     * third values but are not present in u.
     */
    public static final int[] u = {
        2130904006, 2130904007, 2130904011, 2130904012, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] v = {
        2130903713, 2130903714, 2130903715, 
    };

    /**
     * Empty like d: length zero, so every index throws. It is a distinct object from d.
     */
    public static final int[] z = {
    };

    /**
     * Four entries, indices 0 to 3.
     */
    public static final int[] A = {
        16843033, 2130903995, 2130904148, 2130904149, 
    };

    /**
     * Four entries. The first value, 16843074, also appears at index 2 of u6.
     */
    public static final int[] B = {
        16843074, 2130904142, 2130904143, 2130904144, 
    };

    /**
     * Seven entries, indices 0 to 6.
     */
    public static final int[] C = {
        16842804, 16843117, 16843118, 16843119, 16843120, 
        16843666, 16843667, 
    };

    /**
     * Holds 22 entries, indices 0 to 21. Its values 2130903528, 2130903537, 2130904071 and
     * 2130904120 sit at indices 16, 17, 20 and 21 here, and the same four values occupy indices 12
     * to 15 of Z6, so an index that finds one of them here points somewhere else in Z6.
     */
    public static final int[] D = {
        16842804, 2130903101, 2130903102, 2130903103, 2130903104, 
        2130903105, 2130903412, 2130903413, 2130903414, 2130903415, 
        2130903417, 2130903418, 2130903419, 2130903420, 2130903436, 
        2130903492, 2130903528, 2130903537, 2130903632, 2130903721, 
        2130904071, 2130904120, 
    };

    /**
     * Holds 127 entries, indices 0 to 126. The constants in this class range from 0 to 73, so each
     * of them is in range for E, which is not true for the smaller arrays.
     */
    public static final int[] E = {
        16842839, 16842926, 2130903040, 2130903041, 2130903042, 
        2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 
        2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 
        2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 
        2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 
        2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 
        2130903069, 2130903070, 2130903071, 2130903072, 2130903077, 
        2130903079, 2130903080, 2130903081, 2130903082, 2130903099, 
        2130903153, 2130903172, 2130903173, 2130903174, 2130903175, 
        2130903176, 2130903185, 2130903186, 2130903203, 2130903214, 
        2130903263, 2130903264, 2130903265, 2130903267, 2130903268, 
        2130903269, 2130903270, 2130903295, 2130903297, 2130903319, 
        2130903350, 2130903396, 2130903397, 2130903398, 2130903402, 
        2130903407, 2130903425, 2130903426, 2130903429, 2130903430, 
        2130903431, 2130903563, 2130903579, 2130903724, 2130903725, 
        2130903726, 2130903727, 2130903730, 2130903731, 2130903732, 
        2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 
        2130903738, 2130903888, 2130903889, 2130903890, 2130903909, 
        2130903911, 2130903922, 2130903924, 2130903925, 2130903926, 
        2130903947, 2130903948, 2130903949, 2130903950, 2130903992, 
        2130903993, 2130904036, 2130904094, 2130904096, 2130904097, 
        2130904098, 2130904100, 2130904101, 2130904102, 2130904103, 
        2130904109, 2130904110, 2130904168, 2130904169, 2130904171, 
        2130904172, 2130904209, 2130904218, 2130904219, 2130904220, 
        2130904221, 2130904222, 2130904223, 2130904224, 2130904225, 
        2130904226, 2130904227, 
    };

    /**
     * Holds 27 entries, indices 0 to 26. A constant of 26, such as Q7, reaches its last slot,
     * while 27, such as R7, is one past the end and throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] F = {
        2130903098, 2130903109, 2130903119, 2130903120, 2130903121, 
        2130903122, 2130903123, 2130903125, 2130903126, 2130903127, 
        2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 
        2130903133, 2130903134, 2130903135, 2130903565, 2130903566, 
        2130903631, 2130903797, 2130903801, 2130903867, 2130903869, 
        2130904207, 2130904208, 
    };

    /**
     * Ten entries, indices 0 to 9. Any constant of 10 or more throws here.
     */
    public static final int[] h0 = {
        16843065, 2130903554, 2130903582, 2130903587, 2130903809, 
        2130903966, 2130903968, 2130904180, 2130904183, 2130904190, 
    };

    /**
     * Holds 17 entries, indices 0 to 16. Index 2 holds 2130903432, so the same id sits at a third
     * position compared with a (12) and k (3).
     */
    public static final int[] i0 = {
        2130903078, 2130903117, 2130903432, 2130903478, 2130903479, 
        2130903480, 2130903481, 2130903482, 2130903483, 2130903484, 
        2130903558, 2130903806, 2130903860, 2130903880, 2130903882, 
        2130903883, 2130903932, 
    };

    /**
     * Five entries. Its last two values, 2130903953 and 2130903961, also appear next to each other
     * in k0, O0, O4, s5, V5 and e6, but at different indices in each.
     */
    public static final int[] j0 = {
        16843072, 2130903327, 2130903598, 2130903953, 2130903961, 
    };

    /**
     * Holds 24 entries, indices 0 to 23. The first three are smaller values, and the rest ascend
     * from 2130903117.
     */
    public static final int[] k0 = {
        16843039, 16843040, 16843840, 2130903117, 2130903142, 
        2130903143, 2130903144, 2130903145, 2130903146, 2130903148, 
        2130903149, 2130903150, 2130903151, 2130903544, 2130903744, 
        2130903745, 2130903746, 2130903880, 2130903882, 2130903883, 
        2130903887, 2130903953, 2130903961, 2130903965, 
    };

    /**
     * A single entry, so 0 is the only valid index.
     */
    public static final int[] I0 = {
        2130903084, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] J0 = {
        2130903921, 2130903964, 
    };

    /**
     * Holds 13 entries. Five of its values (2130903341, 2130903342, 2130903344, 2130903345,
     * 2130903347) also occur in V5, which holds every value from 2130903341 to 2130903347. The
     * shared ids therefore have different indices in the two arrays: 2130903344 is at index 10
     * here but at index 3 in V5.
     */
    public static final int[] K0 = {
        16843071, 16843072, 2130903189, 2130903190, 2130903191, 
        2130903193, 2130903194, 2130903195, 2130903341, 2130903342, 
        2130903344, 2130903345, 2130903347, 
    };

    /**
     * A single entry; index 0 only.
     */
    public static final int[] L0 = {
        2130903197, 
    };

    /**
     * Four entries, indices 0 to 3.
     */
    public static final int[] N0 = {
        16843016, 2130903200, 2130903201, 2130903202, 
    };

    /**
     * Holds 42 entries, indices 0 to 41. For example, 39 would land on 2130903971 and 41 on
     * 2130904121, the last slot; any constant from 42 up to 73 is past the end.
     */
    public static final int[] O0 = {
        16842804, 16842901, 16842904, 16842923, 16843039, 
        16843087, 16843237, 2130903206, 2130903207, 2130903211, 
        2130903212, 2130903215, 2130903216, 2130903217, 2130903219, 
        2130903220, 2130903221, 2130903222, 2130903223, 2130903224, 
        2130903225, 2130903230, 2130903231, 2130903232, 2130903234, 
        2130903243, 2130903244, 2130903245, 2130903246, 2130903247, 
        2130903248, 2130903249, 2130903448, 2130903555, 2130903569, 
        2130903573, 2130903934, 2130903953, 2130903961, 2130903971, 
        2130904111, 2130904121, 
    };

    /**
     * Seven entries. It shares 2130903951 and 2130903984 with X3, where they sit at indices 2 and
     * 3 rather than 4 and 6.
     */
    public static final int[] D1 = {
        2130903205, 2130903226, 2130903227, 2130903228, 2130903951, 
        2130903983, 2130903984, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] E1 = {
        2130903583, 2130903585, 2130903586, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] F1 = {
        2130903239, 2130903242, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] I1 = {
        2130903240, 2130903775, 2130903952, 
    };

    /**
     * Holds 24 entries, indices 0 to 23. A constant of 23 reaches the last value, 2130904167.
     */
    public static final int[] M1 = {
        2130903254, 2130903255, 2130903256, 2130903348, 2130903462, 
        2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 
        2130903468, 2130903469, 2130903477, 2130903539, 2130903800, 
        2130903941, 2130903943, 2130904016, 2130904151, 2130904153, 
        2130904154, 2130904161, 2130904164, 2130904167, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] l2 = {
        2130903642, 2130903643, 
    };

    /**
     * Five entries, indices 0 to 4.
     */
    public static final int[] o2 = {
        16843173, 16843551, 16844359, 2130903085, 2130903627, 
    };

    /**
     * Four entries. Its first three values also open y4, but there they sit at indices 0, 1 and 5
     * instead of 0, 1 and 2.
     */
    public static final int[] p2 = {
        16843015, 2130903177, 2130903187, 2130903188, 
    };

    /**
     * Holds 109 entries, indices 0 to 108. t2 holds the same values except for the final
     * 2130904210, plus three more (16843189, 16843190, 2130903395), which gives it 111. Because
     * those extra values are inserted early in t2, most ids from 16843551 onward sit two or three
     * positions later there than here.
     */
    public static final int[] q2 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 
        16842999, 16843000, 16843001, 16843002, 16843039, 
        16843040, 16843071, 16843072, 16843551, 16843552, 
        16843553, 16843554, 16843555, 16843556, 16843557, 
        16843558, 16843559, 16843560, 16843701, 16843702, 
        16843770, 16843840, 2130903090, 2130903137, 2130903138, 
        2130903139, 2130903199, 2130903331, 2130903411, 2130903508, 
        2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 
        2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 
        2130903519, 2130903520, 2130903522, 2130903523, 2130903524, 
        2130903525, 2130903526, 2130903647, 2130903648, 2130903649, 
        2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 
        2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 
        2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 
        2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 
        2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 
        2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 
        2130903680, 2130903681, 2130903682, 2130903683, 2130903684, 
        2130903685, 2130903686, 2130903687, 2130903688, 2130903690, 
        2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 
        2130903696, 2130903697, 2130903851, 2130903852, 2130903896, 
        2130903903, 2130904194, 2130904196, 2130904210, 
    };

    /**
     * Holds 90 entries, indices 0 to 89. It shares a long run of values from 2130903508 to
     * 2130903697 with q2 and t2, but it starts with a different set of smaller values, so the
     * positions of the shared run differ from those arrays.
     */
    public static final int[] r2 = {
        16842948, 16842965, 16842966, 16842967, 16842968, 
        16842969, 16842972, 16843039, 16843040, 16843071, 
        16843072, 16843699, 16843700, 16843840, 2130903137, 
        2130903138, 2130903139, 2130903199, 2130903328, 2130903331, 
        2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 
        2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 
        2130903518, 2130903519, 2130903520, 2130903522, 2130903523, 
        2130903524, 2130903525, 2130903526, 2130903635, 2130903647, 
        2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 
        2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 
        2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 
        2130903663, 2130903664, 2130903665, 2130903666, 2130903667, 
        2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 
        2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 
        2130903678, 2130903679, 2130903680, 2130903681, 2130903682, 
        2130903683, 2130903684, 2130903685, 2130903686, 2130903687, 
        2130903688, 2130903690, 2130903691, 2130903692, 2130903693, 
        2130903694, 2130903695, 2130903696, 2130903697, 2130903709, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] s2 = {
        2130903333, 2130903907, 
    };

    /**
     * Holds 111 entries, indices 0 to 110. It follows q2 closely but is not the same length or
     * layout: the three inserted values shift later positions, and it ends at 2130904196 without
     * q2's last value.
     */
    public static final int[] t2 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 
        16842999, 16843000, 16843001, 16843002, 16843039, 
        16843040, 16843071, 16843072, 16843189, 16843190, 
        16843551, 16843552, 16843553, 16843554, 16843555, 
        16843556, 16843557, 16843558, 16843559, 16843560, 
        16843701, 16843702, 16843770, 16843840, 2130903090, 
        2130903137, 2130903138, 2130903139, 2130903199, 2130903331, 
        2130903395, 2130903411, 2130903508, 2130903509, 2130903510, 
        2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 
        2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 
        2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 
        2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 
        2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 
        2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 
        2130903662, 2130903663, 2130903664, 2130903665, 2130903666, 
        2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 
        2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 
        2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 
        2130903682, 2130903683, 2130903684, 2130903685, 2130903686, 
        2130903687, 2130903688, 2130903690, 2130903691, 2130903692, 
        2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 
        2130903851, 2130903852, 2130903896, 2130903903, 2130904194, 
        2130904196, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] u2 = {
        2130903626, 2130904014, 
    };

    /**
     * Seven entries, opening with the same value as b.
     */
    public static final int[] v2 = {
        16842931, 2130903638, 2130903639, 2130903641, 2130903689, 
        2130903700, 2130903701, 
    };

    /**
     * Nine entries, indices 0 to 8.
     */
    public static final int[] w2 = {
        2130903097, 2130903375, 2130903376, 2130903377, 2130903378, 
        2130903379, 2130903380, 2130903382, 2130903383, 
    };

    /**
     * Eight entries, indices 0 to 7.
     */
    public static final int[] x2 = {
        2130903095, 2130903096, 2130903136, 2130903262, 2130903416, 
        2130903543, 2130903991, 2130904123, 
    };

    /**
     * A single entry, 2130903432, at index 0. The same value is at index 12 of a.
     */
    public static final int[] y2 = {
        2130903432, 
    };

    /**
     * Seven entries. 2130903432 is at index 1 here.
     */
    public static final int[] z2 = {
        2130903253, 2130903432, 2130903470, 2130903471, 2130903555, 
        2130903971, 2130903975, 
    };

    /**
     * Two entries. T2 holds only the first of them.
     */
    public static final int[] A2 = {
        2130903140, 2130903141, 
    };

    /**
     * Holds 17 entries, indices 0 to 16.
     */
    public static final int[] D2 = {
        16842766, 2130903117, 2130903118, 2130903152, 2130903432, 
        2130903448, 2130903485, 2130903486, 2130903555, 2130903567, 
        2130903799, 2130903916, 2130903934, 2130903953, 2130903961, 
        2130903971, 2130904202, 
    };

    /**
     * A single entry, equal to the first entry of A2.
     */
    public static final int[] T2 = {
        2130903140, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] V2 = {
        2130903615, 2130903722, 
    };

    /**
     * Seven entries, indices 0 to 6.
     */
    public static final int[] W2 = {
        2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 
        2130903534, 2130903535, 
    };

    /**
     * Ten entries: five smaller values followed by five larger ones.
     */
    public static final int[] X2 = {
        16844082, 16844083, 16844095, 16844143, 16844144, 
        2130903527, 2130903536, 2130903537, 2130903538, 2130904201, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] Y2 = {
        16843017, 16843264, 2130903541, 
    };

    /**
     * Three entries. d3 holds the first and third of them, so 16842961 is at index 2 here but at
     * index 1 in d3.
     */
    public static final int[] c3 = {
        16842755, 16842960, 16842961, 
    };

    public static final int[] d3 = {
        16842755, 16842961, 
    };

    /**
     * Holds 12 entries, indices 0 to 11.
     */
    public static final int[] e3 = {
        16843165, 16843166, 16843169, 16843170, 16843171, 
        16843172, 16843265, 16843275, 16844048, 16844049, 
        16844050, 16844051, 
    };

    public static final int[] f3 = {
        16843173, 16844052, 
    };

    /**
     * Nine entries, indices 0 to 8.
     */
    public static final int[] g3 = {
        2130903087, 2130903171, 2130903349, 2130903370, 2130903878, 
        2130903935, 2130903936, 2130903939, 2130904212, 
    };

    public static final int[] h3 = {
        2130903744, 2130903745, 2130903746, 2130903880, 2130903882, 
        2130903883, 2130903885, 2130903887, 
    };

    /**
     * Holds 18 entries, indices 0 to 17.
     */
    public static final int[] i3 = {
        16843551, 16843552, 16843553, 16843554, 16843555, 
        16843556, 16843557, 16843558, 16843559, 16843560, 
        16843770, 16843840, 2130903374, 2130903542, 2130903851, 
        2130903853, 2130904194, 2130904196, 
    };

    /**
     * Holds 20 entries. It matches l3 for its first 16 values, but its tail is 2130904214 to
     * 2130904217 while l3's is 2130904213 to 2130904216. Index 16 therefore reads different values
     * in the two arrays.
     */
    public static final int[] j3 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 
        16843558, 16843559, 16843560, 16843770, 16843840, 
        2130903374, 2130903542, 2130903851, 2130903853, 2130904194, 
        2130904196, 2130904214, 2130904215, 2130904216, 2130904217, 
    };

    /**
     * Holds 12 entries, indices 0 to 11.
     */
    public static final int[] k3 = {
        2130903374, 2130903411, 2130903542, 2130903624, 2130903853, 
        2130903896, 2130903898, 2130903899, 2130903900, 2130903901, 
        2130903985, 2130904194, 
    };

    /**
     * Holds 20 entries that differ from j3 only in the last four, which are shifted down by one id
     * value.
     */
    public static final int[] l3 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 
        16843558, 16843559, 16843560, 16843770, 16843840, 
        2130903374, 2130903542, 2130903851, 2130903853, 2130904194, 
        2130904196, 2130904213, 2130904214, 2130904215, 2130904216, 
    };

    /**
     * Ten entries, indices 0 to 9.
     */
    public static final int[] m3 = {
        2130903542, 2130903853, 2130903854, 2130903855, 2130903870, 
        2130903872, 2130903873, 2130904198, 2130904199, 2130904200, 
    };

    /**
     * Holds 67 entries, indices 0 to 66. Its run from 2130903647 to 2130903697 leaves out
     * 2130903678, which q2 and t2 contain, so positions after that gap are one lower than a plain
     * count would give.
     */
    public static final int[] n3 = {
        16842948, 16842996, 16842997, 16842999, 16843000, 
        16843001, 16843002, 16843701, 16843702, 2130903137, 
        2130903138, 2130903139, 2130903199, 2130903331, 2130903647, 
        2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 
        2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 
        2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 
        2130903663, 2130903664, 2130903665, 2130903666, 2130903667, 
        2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 
        2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 
        2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 
        2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 
        2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 
        2130903695, 2130903696, 2130903697, 2130903798, 2130903803, 
        2130903808, 2130903812, 
    };

    /**
     * Nine entries, indices 0 to 8.
     */
    public static final int[] o3 = {
        16842927, 16842948, 16843046, 16843047, 16843048, 
        2130903400, 2130903405, 2130903804, 2130903969, 
    };

    /**
     * Four entries, opening with the same value as b.
     */
    public static final int[] p3 = {
        16842931, 16842996, 16842997, 16843137, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] q3 = {
        2130903580, 2130903584, 2130904189, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] r3 = {
        16843436, 16843437, 
    };

    /**
     * Five entries, indices 0 to 4.
     */
    public static final int[] s3 = {
        2130903110, 2130903111, 2130903112, 2130903113, 2130903117, 
    };

    /**
     * Six entries, indices 0 to 5.
     */
    public static final int[] t3 = {
        2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 
        2130903752, 
    };

    /**
     * Seven entries, indices 0 to 6.
     */
    public static final int[] u3 = {
        16843296, 16843916, 2130903424, 2130903978, 2130903979, 
        2130903980, 2130903981, 
    };

    /**
     * Holds 22 entries, indices 0 to 21.
     */
    public static final int[] C3 = {
        16842964, 16843191, 16843192, 16843193, 16843194, 
        16843237, 2130903117, 2130903118, 2130903358, 2130903432, 
        2130903568, 2130903570, 2130903571, 2130903572, 2130903574, 
        2130903575, 2130903934, 2130903953, 2130903961, 2130904017, 
        2130904018, 2130904166, 
    };

    /**
     * Four entries. Its last two values match two in D1.
     */
    public static final int[] X3 = {
        16842766, 2130903204, 2130903951, 2130903984, 
    };

    /**
     * Holds 11 entries, indices 0 to 10.
     */
    public static final int[] c4 = {
        16843277, 2130903117, 2130903384, 2130903385, 2130903386, 
        2130903387, 2130903866, 2130903923, 2130904228, 2130904229, 
        2130904230, 
    };

    /**
     * Ten entries, indices 0 to 9.
     */
    public static final int[] m4 = {
        16843191, 16843192, 16843193, 16843194, 2130903596, 
        2130903608, 2130903609, 2130903616, 2130903617, 2130903622, 
    };

    /**
     * Holds 13 entries, indices 0 to 12.
     */
    public static final int[] x4 = {
        16843237, 2130903192, 2130903206, 2130903208, 2130903209, 
        2130903210, 2130903211, 2130903934, 2130903953, 2130903961, 
        2130904008, 2130904017, 2130904018, 
    };

    /**
     * Holds 11 entries. Its last value, 2130904205, is also the second value of L4 and the only
     * value of v6.
     */
    public static final int[] y4 = {
        16843015, 2130903177, 2130903179, 2130903181, 2130903182, 
        2130903187, 2130903198, 2130903213, 2130903449, 2130903456, 
        2130904205, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] J4 = {
        2130904009, 2130904010, 
    };

    /**
     * Five entries, indices 0 to 4.
     */
    public static final int[] K4 = {
        2130903401, 2130903403, 2130903404, 2130903406, 2130903633, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] L4 = {
        2130903187, 2130904205, 
    };

    /**
     * Two entries, 2130903953 then 2130903961, the same pair found next to each other in many
     * larger arrays.
     */
    public static final int[] O4 = {
        2130903953, 2130903961, 
    };

    /**
     * Seven entries, indices 0 to 6.
     */
    public static final int[] R4 = {
        2130904127, 2130904128, 2130904129, 2130904130, 2130904184, 
        2130904185, 2130904186, 
    };

    /**
     * Three entries. The last two match the last two of W4.
     */
    public static final int[] S4 = {
        16843958, 16844159, 2130903721, 
    };

    /**
     * Three entries. Only the first differs from S4.
     */
    public static final int[] W4 = {
        16842804, 16844159, 2130903721, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] a5 = {
        2130903117, 2130903241, 2130903625, 
    };

    /**
     * Five entries, indices 0 to 4.
     */
    public static final int[] b5 = {
        2130903740, 2130903742, 2130903860, 2130904026, 2130904152, 
    };

    /**
     * Six entries, indices 0 to 5.
     */
    public static final int[] h5 = {
        16842766, 16842960, 16843156, 16843230, 16843231, 
        16843232, 
    };

    /**
     * Holds 23 entries, indices 0 to 22. An index of 23 is one past the end.
     */
    public static final int[] i5 = {
        16842754, 16842766, 16842960, 16843014, 16843156, 
        16843230, 16843231, 16843233, 16843234, 16843235, 
        16843236, 16843237, 16843375, 2130903053, 2130903073, 
        2130903075, 2130903086, 2130903334, 2130903574, 2130903575, 
        2130903868, 2130903967, 2130904174, 
    };

    /**
     * Nine entries, indices 0 to 8.
     */
    public static final int[] j5 = {
        16842926, 16843052, 16843053, 16843054, 16843055, 
        16843056, 16843057, 2130903915, 2130904019, 
    };

    /**
     * Six entries, indices 0 to 5.
     */
    public static final int[] k5 = {
        2130903813, 2130903814, 2130903815, 2130903816, 2130903817, 
        2130903818, 
    };

    /**
     * Six entries, indices 0 to 5.
     */
    public static final int[] l5 = {
        2130903090, 2130903411, 2130903850, 2130903852, 2130903896, 
        2130904194, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] m5 = {
        2130903871, 2130903874, 
    };

    /**
     * Six entries, indices 0 to 5.
     */
    public static final int[] n5 = {
        2130903093, 2130903371, 2130903635, 2130903819, 2130903851, 
        2130903972, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] o5 = {
        2130903388, 2130903636, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] p5 = {
        2130904068, 2130904069, 2130904070, 
    };

    /**
     * Five entries. It ends with 2130903953 but does not contain 2130903961.
     */
    public static final int[] q5 = {
        16843093, 16843097, 16843173, 2130903743, 2130903953, 
    };

    /**
     * Holds 16 entries, indices 0 to 15.
     */
    public static final int[] r5 = {
        2130903076, 2130903117, 2130903432, 2130903594, 2130903595, 
        2130903600, 2130903601, 2130903605, 2130903606, 2130903607, 
        2130903619, 2130903620, 2130903621, 2130903622, 2130903630, 
        2130903805, 
    };

    /**
     * Eight entries, indices 0 to 7.
     */
    public static final int[] s5 = {
        2130903548, 2130903603, 2130903807, 2130903880, 2130903885, 
        2130903887, 2130903953, 2130903961, 
    };

    /**
     * Holds 36 entries, indices 0 to 35. A constant of 35 reaches the last value, 2130904175,
     * while 36 throws.
     */
    public static final int[] t5 = {
        16842931, 16842964, 16842973, 16843039, 2130903155, 
        2130903403, 2130903404, 2130903422, 2130903432, 2130903548, 
        2130903595, 2130903597, 2130903599, 2130903600, 2130903601, 
        2130903602, 2130903607, 2130903608, 2130903609, 2130903610, 
        2130903611, 2130903612, 2130903613, 2130903614, 2130903618, 
        2130903620, 2130903622, 2130903623, 2130903805, 2130903953, 
        2130903961, 2130904020, 2130904021, 2130904022, 2130904023, 
        2130904175, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] u5 = {
        2130903238, 2130904067, 
    };

    /**
     * Holds 12 entries, indices 0 to 11.
     */
    public static final int[] v5 = {
        2130903408, 2130903409, 2130903410, 2130903720, 2130903794, 
        2130903802, 2130903856, 2130903864, 2130903875, 2130904176, 
        2130904177, 2130904178, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] w5 = {
        16843126, 16843465, 2130903877, 
    };

    /**
     * A single entry; index 0 only.
     */
    public static final int[] x5 = {
        2130904005, 
    };

    /**
     * Five entries, indices 0 to 4.
     */
    public static final int[] y5 = {
        16842972, 16843551, 2130903678, 2130903851, 2130904210, 
    };

    /**
     * A single entry, 2130903775, which is also at index 1 of I1.
     */
    public static final int[] z5 = {
        2130903775, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] B5 = {
        2130903810, 2130904206, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] C5 = {
        2130903879, 2130903886, 
    };

    /**
     * Holds 12 entries, indices 0 to 11.
     */
    public static final int[] D5 = {
        16842948, 16842987, 16842993, 2130903487, 2130903488, 
        2130903489, 2130903490, 2130903491, 2130903637, 2130903933, 
        2130903990, 2130903996, 
    };

    /**
     * A single entry; index 0 only.
     */
    public static final int[] F5 = {
        2130903589, 
    };

    /**
     * A single entry; index 0 only.
     */
    public static final int[] G5 = {
        2130903147, 
    };

    /**
     * Holds 13 entries, indices 0 to 12.
     */
    public static final int[] I5 = {
        16842804, 16843087, 16843088, 2130903117, 2130903389, 
        2130903391, 2130903432, 2130903540, 2130903556, 2130903860, 
        2130904017, 2130904018, 2130904150, 
    };

    /**
     * Holds 29 entries, indices 0 to 28.
     */
    public static final int[] J5 = {
        16842804, 16842970, 16843039, 16843087, 16843088, 
        16843296, 16843364, 2130903088, 2130903089, 2130903100, 
        2130903107, 2130903117, 2130903243, 2130903326, 2130903390, 
        2130903545, 2130903548, 2130903556, 2130903576, 2130903634, 
        2130903919, 2130903920, 2130903944, 2130903945, 2130903946, 
        2130904024, 2130904033, 2130904204, 2130904211, 
    };

    /**
     * Ten entries. The run skips 2130903358, so index 5 holds 2130903359.
     */
    public static final int[] K5 = {
        2130903353, 2130903354, 2130903355, 2130903356, 2130903357, 
        2130903359, 2130903360, 2130903361, 2130903362, 2130903363, 
    };

    /**
     * Holds 11 entries. The first seven are the full run from 2130903341 to 2130903347, only part
     * of which is in K0.
     */
    public static final int[] V5 = {
        2130903341, 2130903342, 2130903343, 2130903344, 2130903345, 
        2130903346, 2130903347, 2130903953, 2130903961, 2130904017, 
        2130904018, 
    };

    /**
     * Eight entries, indices 0 to 7.
     */
    public static final int[] W5 = {
        16843039, 16843040, 16843840, 2130903117, 2130903142, 
        2130903352, 2130903953, 2130903961, 
    };

    /**
     * Holds 30 entries, indices 0 to 29.
     */
    public static final int[] c6 = {
        16842766, 16842788, 16843078, 16843486, 16843487, 
        2130903546, 2130903547, 2130903628, 2130903629, 2130903811, 
        2130904124, 2130904125, 2130904126, 2130904131, 2130904132, 
        2130904133, 2130904137, 2130904138, 2130904139, 2130904140, 
        2130904141, 2130904145, 2130904146, 2130904147, 2130904180, 
        2130904181, 2130904182, 2130904187, 2130904188, 2130904189, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] d6 = {
        2130903987, 2130903988, 2130903989, 
    };

    /**
     * Ten entries, indices 0 to 9.
     */
    public static final int[] e6 = {
        16843039, 2130903074, 2130903091, 2130903114, 2130903117, 
        2130903118, 2130903432, 2130903795, 2130903953, 2130903961, 
    };

    /**
     * Five entries, indices 0 to 4.
     */
    public static final int[] p6 = {
        16842930, 16843126, 16843131, 16843362, 2130903910, 
    };

    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] q6 = {
        16842960, 2130903332, 
    };

    /**
     * Equal in content to h but a separate object, so a change to one is not seen through the
     * other.
     */
    public static final int[] r6 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 
        16843533, 
    };

    /**
     * A single entry whose value is also the first value of j.
     */
    public static final int[] s6 = {
        16843161, 
    };

    /**
     * A single entry; index 0 only.
     */
    public static final int[] t6 = {
        2130903392, 
    };

    /**
     * Holds 14 entries, indices 0 to 13.
     */
    public static final int[] u6 = {
        16843044, 16843045, 16843074, 2130903973, 2130903994, 
        2130904034, 2130904035, 2130904037, 2130904134, 2130904135, 
        2130904136, 2130904179, 2130904191, 2130904192, 
    };

    /**
     * A single entry; index 0 only.
     */
    public static final int[] v6 = {
        2130904205, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] w6 = {
        16842754, 16842994, 16843087, 
    };

    /**
     * Holds 27 entries, indices 0 to 26. The run leaves out 2130904060 and 2130904063, so later
     * values sit below where counting from the first value would put them.
     */
    public static final int[] x6 = {
        2130904038, 2130904039, 2130904040, 2130904041, 2130904042, 
        2130904043, 2130904044, 2130904045, 2130904046, 2130904047, 
        2130904048, 2130904049, 2130904050, 2130904051, 2130904052, 
        2130904053, 2130904054, 2130904055, 2130904056, 2130904057, 
        2130904058, 2130904059, 2130904061, 2130904062, 2130904064, 
        2130904065, 2130904066, 
    };

    /**
     * Holds 16 entries. Indices 12 to 15 hold four values that D keeps at 16, 17, 20 and 21.
     */
    public static final int[] Z6 = {
        16842901, 16842902, 16842903, 16842904, 16842906, 
        16842907, 16843105, 16843106, 16843107, 16843108, 
        16843692, 16844165, 2130903528, 2130903537, 2130904071, 
        2130904120, 
    };

    /**
     * A single entry; index 0 only.
     */
    public static final int[] n7 = {
        2130904115, 
    };

    /**
     * Holds 74 entries, indices 0 to 73. Index 73 holds 2130904032, and it is the only array here
     * whose last index equals the largest constant in the class.
     */
    public static final int[] p7 = {
        16842766, 16842906, 16843039, 16843071, 16843088, 
        16843095, 16843098, 2130903160, 2130903161, 2130903162, 
        2130903163, 2130903164, 2130903165, 2130903166, 2130903167, 
        2130903168, 2130903169, 2130903170, 2130903364, 2130903365, 
        2130903366, 2130903367, 2130903368, 2130903369, 2130903372, 
        2130903373, 2130903438, 2130903439, 2130903440, 2130903441, 
        2130903442, 2130903443, 2130903444, 2130903445, 2130903450, 
        2130903451, 2130903452, 2130903453, 2130903454, 2130903455, 
        2130903457, 2130903458, 2130903461, 2130903550, 2130903551, 
        2130903552, 2130903553, 2130903559, 2130903560, 2130903561, 
        2130903562, 2130903891, 2130903892, 2130903893, 2130903894, 
        2130903895, 2130903904, 2130903905, 2130903906, 2130903912, 
        2130903913, 2130903914, 2130903953, 2130903961, 2130903998, 
        2130903999, 2130904000, 2130904001, 2130904002, 2130904003, 
        2130904004, 2130904030, 2130904031, 2130904032, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] K8 = {
        16842804, 2130903446, 2130903447, 
    };

    /**
     * Holds 30 entries, indices 0 to 29. Its values 2130903335 to 2130903340 also sit at indices 3
     * to 8 of a, but at 5 to 10 here.
     */
    public static final int[] O8 = {
        16842927, 16843072, 2130903178, 2130903251, 2130903252, 
        2130903335, 2130903336, 2130903337, 2130903338, 2130903339, 
        2130903340, 2130903739, 2130903741, 2130903796, 2130903805, 
        2130903858, 2130903859, 2130903910, 2130904025, 2130904027, 
        2130904028, 2130904151, 2130904155, 2130904156, 2130904157, 
        2130904158, 2130904159, 2130904160, 2130904162, 2130904163, 
    };

    /**
     * Nine entries, indices 0 to 8.
     */
    public static final int[] P8 = {
        16842804, 16842904, 16842965, 16842998, 16843071, 
        16843072, 16843087, 2130903117, 2130903970, 
    };

    /**
     * Holds 11 entries, indices 0 to 10.
     */
    public static final int[] Q8 = {
        16843552, 16843553, 16843554, 16843555, 16843556, 
        16843557, 16843558, 16843559, 16843560, 16843770, 
        16843840, 
    };

    /**
     * Holds 11 entries, indices 0 to 10.
     */
    public static final int[] R8 = {
        16842960, 2130903106, 2130903329, 2130903330, 2130903427, 
        2130903636, 2130903848, 2130903896, 2130903997, 2130904193, 
        2130904195, 
    };

    /**
     * Five entries. Its first value is the second value of q6.
     */
    public static final int[] S8 = {
        2130903332, 2130903928, 2130903929, 2130903930, 2130903931, 
    };

    /**
     * Five entries, indices 0 to 4.
     */
    public static final int[] T8 = {
        16842752, 16842970, 2130903881, 2130903884, 2130904122, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] U8 = {
        16842964, 2130903117, 2130903118, 
    };

    /**
     * A single entry; index 0 only.
     */
    public static final int[] V8 = {
        16842948, 
    };

    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] W8 = {
        16842960, 16842994, 16842995, 
    };

    /**
     * Each constant is a static final int set from a literal, so it is a compile-time constant
     * that javac copies into every class using it. Changing a value here has no effect on already
     * compiled callers until they are recompiled. The declarations are ordered by name, not by
     * value, and that order does not show which array a constant indexes.
     */
    public static final int A0 = 15;
    /**
     * 39 fits only arrays of 40 or more entries. Against O0 (42 entries) it would land on
     * 2130903971.
     */
    public static final int A1 = 39;
    public static final int A3 = 5;
    public static final int A4 = 1;
    public static final int A5 = 0;
    public static final int A6 = 2;
    public static final int A7 = 10;
    /**
     * 64 is in range only for arrays of at least 65 entries: E (127), t2 (111), q2 (109), r2 (90),
     * p7 (74) and n3 (67).
     */
    public static final int A8 = 64;
    public static final int B0 = 16;
    public static final int B1 = 40;
    public static final int B2 = 0;
    public static final int B3 = 6;
    public static final int B4 = 2;
    public static final int B6 = 3;
    public static final int B7 = 11;
    public static final int B8 = 65;
    public static final int C0 = 17;
    /**
     * 41 is the last valid index of O0, so 42 and up would run past it.
     */
    public static final int C1 = 41;
    public static final int C2 = 1;
    public static final int C4 = 3;
    public static final int C6 = 4;
    public static final int C7 = 12;
    public static final int C8 = 66;
    public static final int D0 = 18;
    public static final int D3 = 0;
    public static final int D4 = 4;
    public static final int D6 = 5;
    public static final int D7 = 13;
    public static final int D8 = 67;
    public static final int E0 = 19;
    public static final int E2 = 0;
    public static final int E3 = 1;
    public static final int E4 = 6;
    public static final int E5 = 0;
    public static final int E6 = 6;
    public static final int E7 = 14;
    public static final int E8 = 68;
    public static final int F0 = 20;
    public static final int F2 = 1;
    public static final int F3 = 2;
    public static final int F4 = 7;
    public static final int F6 = 7;
    public static final int F7 = 15;
    public static final int F8 = 69;
    /**
     * Zero is a valid index for every non-empty array but throws for d and z, which have no
     * entries.
     */
    public static final int G = 0;
    public static final int G0 = 21;
    public static final int G1 = 0;
    public static final int G2 = 2;
    public static final int G3 = 3;
    public static final int G4 = 8;
    public static final int G6 = 8;
    public static final int G7 = 16;
    public static final int G8 = 70;
    public static final int H = 1;
    /**
     * 23 is the last valid index of k0 and M1 (24 entries each) but is past the end of i5 (23
     * entries), D (22) and C3 (22).
     */
    public static final int H0 = 23;
    public static final int H1 = 1;
    public static final int H2 = 3;
    public static final int H3 = 4;
    public static final int H4 = 9;
    public static final int H5 = 0;
    public static final int H6 = 9;
    public static final int H7 = 17;
    public static final int H8 = 71;
    public static final int I = 2;
    public static final int I2 = 4;
    public static final int I3 = 5;
    public static final int I4 = 10;
    public static final int I6 = 10;
    public static final int I7 = 18;
    public static final int I8 = 72;
    public static final int J = 3;
    public static final int J1 = 0;
    public static final int J2 = 5;
    public static final int J3 = 6;
    public static final int J6 = 11;
    public static final int J7 = 19;
    /**
     * 73 is the largest value among these constants. It is the last valid index of p7 and is
     * within E, t2, q2 and r2, but it throws for n3 (67 entries) and every smaller array.
     */
    public static final int J8 = 73;
    public static final int K = 4;
    public static final int K1 = 1;
    public static final int K2 = 6;
    public static final int K3 = 7;
    public static final int K6 = 12;
    public static final int K7 = 20;
    public static final int L = 5;
    public static final int L1 = 2;
    public static final int L2 = 7;
    public static final int L3 = 8;
    public static final int L5 = 0;
    public static final int L6 = 13;
    public static final int L7 = 21;
    public static final int L8 = 0;
    public static final int M = 6;
    public static final int M0 = 0;
    public static final int M2 = 8;
    public static final int M3 = 9;
    public static final int M4 = 0;
    public static final int M5 = 1;
    public static final int M6 = 14;
    public static final int M7 = 22;
    public static final int M8 = 1;
    public static final int N = 7;
    public static final int N1 = 0;
    public static final int N2 = 9;
    public static final int N3 = 10;
    public static final int N4 = 1;
    public static final int N5 = 2;
    public static final int N6 = 15;
    public static final int N7 = 23;
    public static final int N8 = 2;
    public static final int O = 8;
    public static final int O1 = 1;
    public static final int O2 = 10;
    public static final int O3 = 11;
    public static final int O5 = 3;
    public static final int O6 = 16;
    public static final int O7 = 24;
    public static final int P = 9;
    public static final int P0 = 0;
    public static final int P1 = 2;
    public static final int P2 = 11;
    public static final int P3 = 12;
    public static final int P4 = 0;
    public static final int P5 = 4;
    public static final int P6 = 17;
    public static final int P7 = 25;
    public static final int Q = 10;
    public static final int Q0 = 1;
    public static final int Q1 = 3;
    public static final int Q2 = 12;
    public static final int Q3 = 13;
    public static final int Q4 = 1;
    public static final int Q5 = 5;
    public static final int Q6 = 18;
    /**
     * 26 is the last valid index of F and x6, which have 27 entries each.
     */
    public static final int Q7 = 26;
    public static final int R = 11;
    public static final int R0 = 3;
    public static final int R1 = 4;
    public static final int R2 = 15;
    public static final int R3 = 14;
    public static final int R5 = 6;
    public static final int R6 = 19;
    /**
     * 27 equals the length of F and x6, so it throws ArrayIndexOutOfBoundsException for both. In a
     * (29 entries) it reaches the second-last value, 2130904151.
     */
    public static final int R7 = 27;
    public static final int S = 12;
    public static final int S0 = 4;
    public static final int S1 = 5;
    public static final int S2 = 16;
    public static final int S3 = 15;
    public static final int S5 = 7;
    public static final int S6 = 20;
    public static final int S7 = 28;
    public static final int T = 13;
    public static final int T0 = 5;
    public static final int T1 = 6;
    public static final int T3 = 16;
    public static final int T4 = 0;
    public static final int T5 = 8;
    public static final int T6 = 21;
    public static final int T7 = 29;
    public static final int U = 14;
    public static final int U0 = 6;
    public static final int U1 = 7;
    public static final int U2 = 0;
    public static final int U3 = 19;
    public static final int U4 = 1;
    public static final int U5 = 9;
    public static final int U6 = 22;
    public static final int U7 = 30;
    public static final int V = 15;
    public static final int V0 = 7;
    public static final int V1 = 8;
    public static final int V3 = 20;
    public static final int V4 = 2;
    public static final int V6 = 23;
    public static final int V7 = 31;
    public static final int W = 16;
    public static final int W0 = 8;
    public static final int W1 = 9;
    public static final int W3 = 21;
    public static final int W6 = 24;
    public static final int W7 = 32;
    public static final int X = 17;
    public static final int X0 = 9;
    public static final int X1 = 10;
    public static final int X4 = 0;
    public static final int X5 = 2;
    public static final int X6 = 25;
    public static final int X7 = 33;
    public static final int Y = 18;
    public static final int Y0 = 10;
    public static final int Y1 = 11;
    public static final int Y3 = 0;
    public static final int Y4 = 1;
    public static final int Y5 = 3;
    public static final int Y6 = 26;
    public static final int Y7 = 34;
    public static final int Z = 19;
    public static final int Z0 = 11;
    public static final int Z1 = 12;
    public static final int Z2 = 0;
    public static final int Z3 = 1;
    public static final int Z4 = 2;
    public static final int Z5 = 4;
    /**
     * 35 is the last valid index of t5 (36 entries).
     */
    public static final int Z7 = 35;
    public static final int a0 = 20;
    public static final int a1 = 12;
    public static final int a2 = 13;
    public static final int a3 = 1;
    public static final int a4 = 2;
    public static final int a6 = 5;
    public static final int a7 = 0;
    /**
     * 36 is one past the end of t5, so it fits only arrays of 37 or more entries, such as O0, E or
     * p7.
     */
    public static final int a8 = 36;
    public static final int b0 = 21;
    public static final int b1 = 13;
    public static final int b2 = 14;
    public static final int b3 = 2;
    public static final int b4 = 3;
    public static final int b6 = 6;
    public static final int b7 = 1;
    public static final int b8 = 37;
    public static final int c0 = 22;
    public static final int c1 = 14;
    public static final int c2 = 15;
    public static final int c5 = 0;
    public static final int c7 = 2;
    public static final int c8 = 38;
    public static final int d0 = 23;
    public static final int d1 = 15;
    public static final int d2 = 16;
    public static final int d4 = 1;
    public static final int d5 = 1;
    public static final int d7 = 3;
    public static final int d8 = 39;
    public static final int e0 = 24;
    public static final int e1 = 16;
    public static final int e2 = 17;
    public static final int e4 = 2;
    public static final int e5 = 2;
    public static final int e7 = 4;
    public static final int e8 = 40;
    public static final int f0 = 25;
    public static final int f1 = 17;
    public static final int f2 = 18;
    public static final int f4 = 3;
    public static final int f5 = 3;
    public static final int f6 = 0;
    public static final int f7 = 5;
    public static final int f8 = 41;
    public static final int g0 = 26;
    public static final int g1 = 18;
    public static final int g2 = 19;
    public static final int g4 = 4;
    public static final int g5 = 4;
    public static final int g6 = 1;
    public static final int g7 = 6;
    public static final int g8 = 42;
    public static final int h1 = 19;
    public static final int h2 = 20;
    public static final int h4 = 5;
    public static final int h6 = 2;
    public static final int h7 = 7;
    public static final int h8 = 43;
    public static final int i1 = 20;
    public static final int i2 = 21;
    public static final int i4 = 7;
    public static final int i6 = 3;
    public static final int i7 = 8;
    public static final int i8 = 44;
    public static final int j1 = 21;
    public static final int j2 = 22;
    public static final int j4 = 8;
    public static final int j6 = 4;
    public static final int j7 = 9;
    public static final int j8 = 45;
    public static final int k1 = 22;
    public static final int k2 = 23;
    public static final int k4 = 9;
    public static final int k6 = 5;
    public static final int k7 = 10;
    public static final int k8 = 46;
    /**
     * Many constants share the value 0, as do other small values, so a value alone does not tell
     * which constant produced it.
     */
    public static final int l = 0;
    public static final int l0 = 0;
    public static final int l1 = 23;
    public static final int l4 = 10;
    public static final int l6 = 6;
    public static final int l7 = 12;
    public static final int l8 = 47;
    public static final int m = 1;
    public static final int m0 = 1;
    public static final int m1 = 24;
    public static final int m2 = 0;
    public static final int m6 = 7;
    public static final int m7 = 14;
    public static final int m8 = 48;
    public static final int n = 2;
    public static final int n0 = 2;
    public static final int n1 = 25;
    public static final int n2 = 1;
    public static final int n4 = 0;
    public static final int n6 = 8;
    public static final int n8 = 49;
    public static final int o = 3;
    public static final int o0 = 3;
    public static final int o1 = 26;
    public static final int o4 = 1;
    public static final int o6 = 9;
    public static final int o7 = 0;
    public static final int o8 = 50;
    public static final int p = 4;
    public static final int p0 = 4;
    public static final int p1 = 27;
    public static final int p4 = 2;
    public static final int p8 = 51;
    public static final int q = 5;
    public static final int q0 = 5;
    public static final int q1 = 28;
    public static final int q4 = 3;
    public static final int q7 = 0;
    public static final int q8 = 52;
    public static final int r = 6;
    public static final int r0 = 6;
    public static final int r1 = 29;
    public static final int r4 = 4;
    public static final int r7 = 1;
    public static final int r8 = 53;
    public static final int s = 7;
    public static final int s0 = 7;
    public static final int s1 = 30;
    public static final int s4 = 5;
    public static final int s7 = 2;
    public static final int s8 = 54;
    public static final int t = 8;
    public static final int t0 = 8;
    public static final int t1 = 31;
    public static final int t4 = 6;
    public static final int t7 = 3;
    public static final int t8 = 55;
    public static final int u0 = 9;
    public static final int u1 = 32;
    public static final int u4 = 7;
    public static final int u7 = 4;
    public static final int u8 = 56;
    public static final int v0 = 10;
    public static final int v1 = 33;
    public static final int v3 = 0;
    public static final int v4 = 8;
    public static final int v7 = 5;
    public static final int v8 = 57;
    public static final int w = 0;
    public static final int w0 = 11;
    public static final int w1 = 34;
    public static final int w3 = 1;
    public static final int w4 = 9;
    public static final int w7 = 6;
    public static final int w8 = 58;
    public static final int x = 1;
    public static final int x0 = 12;
    public static final int x1 = 35;
    public static final int x3 = 2;
    public static final int x7 = 7;
    public static final int x8 = 59;
    public static final int y = 2;
    public static final int y0 = 13;
    public static final int y1 = 36;
    public static final int y3 = 3;
    /**
     * Another zero index, valid for every array except the empty d and z.
     */
    public static final int y6 = 0;
    public static final int y7 = 8;
    public static final int y8 = 60;
    public static final int z0 = 14;
    public static final int z1 = 37;
    public static final int z3 = 4;
    public static final int z4 = 0;
    public static final int z6 = 1;
    public static final int z7 = 9;
    /**
     * 61 needs an array of at least 62 entries. Among these arrays that means E, t2, q2, r2, p7
     * and n3; the rest throw.
     */
    public static final int z8 = 61;

}
