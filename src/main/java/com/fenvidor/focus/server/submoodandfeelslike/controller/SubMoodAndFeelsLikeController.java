/*
 * Exposes two POST endpoints backed by one injected service. One endpoint looks up a list of DTOs
 * using three ids read from a JSON body. The other runs a long, fixed sequence of service create
 * calls. The bulk handler fills one mutable list with standard ids and passes it to six helper
 * methods. It then clears and refills the same list for six more helpers, which is only sound
 * because every helper finishes iterating before the list changes. Each helper loops over the ids
 * it is given and makes the same hard-coded create calls for every id, changing only the first
 * argument.
 */
package com.fenvidor.focus.server.submoodandfeelslike.controller;

import com.fenvidor.focus.server.submoodandfeelslike.dto.SubMoodAndFeelsLikeDTO;
import com.fenvidor.focus.server.submoodandfeelslike.request.GetSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId;
import com.fenvidor.focus.server.submoodandfeelslike.service.SubMoodAndFeelsLikeService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Spring answers with 403 any cross-origin request whose Origin header names a different origin
 * from the single one given here. Requests that carry no Origin header, such as those from
 * non-browser clients, skip the CORS check entirely.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/sub-mood-and-feels-like")
public class SubMoodAndFeelsLikeController {

    /**
     * The service is injected into the field after construction, so the controller only works when
     * Spring creates it. An instance built with new would hold null here and throw on its first
     * service call.
     */
    @Autowired
    SubMoodAndFeelsLikeService subMoodAndFeelsLikeService;

    /**
     * The lookup uses POST with a JSON body instead of path or query parameters. Jackson
     * deserializes the body into the request object, and its three getters supply the ids.
     */
    @PostMapping("/get-sub-mood-and-feels-likes-by-mood-id-and-standard-id-and-sub-mood-id")
    private ResponseEntity<List<SubMoodAndFeelsLikeDTO>> getSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId(@RequestBody GetSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId request) {
        // The ids go to the service in the order given by the getter names: mood, standard, then
        // sub-mood. Any list the service returns, including an empty one, is sent back with status
        // 200. An exception from the service propagates out of this method and is not mapped to a
        // status here.
        return new ResponseEntity<>(
                subMoodAndFeelsLikeService.getSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId(
                        request.getMood_id(),
                        request.getStandard_id(),
                        request.getSub_mood_id()
                ),
                HttpStatus.OK);
    }

    /**
     * One request makes 975 create calls. The first band makes 59 calls per id (8+11+14+8+10+8)
     * for 3 ids, which is 177. The second band makes 114 calls per id (24+24+0+24+18+24) for 7
     * ids, which is 798. Because the Authorization header is declared required, Spring rejects a
     * request without it with 400 before this method runs.
     */
    @PostMapping("/fill-sub-mood-and-feels-like")
    public ResponseEntity<Object> fillSubMood(@RequestHeader("Authorization") String token) {
        // A new list is created for each request, so concurrent requests never share one. The same
        // list object is reused for both bands.
        List<Long> standard_ids = new ArrayList<>();
        standard_ids.add(4L);
        standard_ids.add(5L);
        standard_ids.add(6L);

        // The first band passes ids 4, 5 and 6. Helpers run strictly in this order. An exception
        // from any create call ends the request at that point, so later calls in that helper and
        // all later helpers are never made.
        this.createSubMoodAndFeelsLikeFor3to5ForHappy(standard_ids);
        this.createSubMoodAndFeelsLikeFor3to5ForAngry(standard_ids);
        this.createSubMoodAndFeelsLikeFor3to5ForMeh(standard_ids);
        this.createSubMoodAndFeelsLikeFor3to5ForSad(standard_ids);
        this.createSubMoodAndFeelsLikeFor3to5ForExcited(standard_ids);
        this.createSubMoodAndFeelsLikeFor3to5ForFearful(standard_ids);


        // Clearing and reusing the list is correct only because each helper above has already
        // returned and none of them keeps the list; they only iterate it.
        standard_ids.clear();
        // The second band covers ids 7 through 13, seven values, so each helper below multiplies
        // its per-id calls by seven.
        standard_ids.add(7L);
        standard_ids.add(8L);
        standard_ids.add(9L);
        standard_ids.add(10L);
        standard_ids.add(11L);
        standard_ids.add(12L);
        standard_ids.add(13L);

        this.createSubMoodAndFeelsLikeFor6to12ForHappy(standard_ids);
        this.createSubMoodAndFeelsLikeFor6to12ForAngry(standard_ids);
        // This helper has an empty body. For ids 7 to 13 it makes no calls at all, unlike its
        // first-band counterpart, which makes 14 calls per id.
        this.createSubMoodAndFeelsLikeFor6to12ForMeh(standard_ids);
        this.createSubMoodAndFeelsLikeFor6to12ForSad(standard_ids);
        this.createSubMoodAndFeelsLikeFor6to12ForExcited(standard_ids);
        this.createSubMoodAndFeelsLikeFor6to12ForFearful(standard_ids);
        // The body is an empty LinkedHashMap, which Jackson writes as an empty JSON object, so
        // status 200 is the only success signal. The controller keeps no record of earlier runs,
        // so every request reissues the full set of create calls.
        return new ResponseEntity<>(
                new java.util.LinkedHashMap<>(),
                HttpStatus.OK);
    }

    /**
     * Makes 24 calls per id in eight groups of three. The third argument runs 40 to 47, and the
     * fourth runs 82 to 105, one new value per call. The second argument is 1 throughout, the same
     * value the first-band Happy helper uses, so the first argument alone separates the two bands'
     * calls.
     */
    private void createSubMoodAndFeelsLikeFor6to12ForHappy(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            // Within each group the fifth argument counts 1, 2, 3, then restarts for the next
            // group. For example, the group with third argument 40 pairs fourth arguments 82, 83
            // and 84 with 1, 2 and 3.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    40L,
                    82L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    40L,
                    83L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    40L,
                    84L,
                    3
            );


            // Second group: third argument 41, with fourth arguments continuing 85 to 87 straight
            // on from the previous group.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    41L,
                    85L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    41L,
                    86L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    41L,
                    87L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    42L,
                    88L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    42L,
                    89L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    42L,
                    90L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    43L,
                    91L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    43L,
                    92L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    43L,
                    93L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    44L,
                    94L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    44L,
                    95L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    44L,
                    96L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    45L,
                    97L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    45L,
                    98L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    45L,
                    99L,
                    3
            );


            // Seventh group: third argument 46 with fourth arguments 100 to 102. The fourth
            // argument stays contiguous across group boundaries.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    46L,
                    100L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    46L,
                    101L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    46L,
                    102L,
                    3
            );


            // Last group: third argument 47 with fourth arguments 103 to 105, which ends the run
            // that started at 82. Over seven ids this helper makes 168 calls.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    47L,
                    103L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    47L,
                    104L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    47L,
                    105L,
                    3
            );

        }
    }

    /**
     * Makes 24 calls per id with the second argument fixed at 2. The third arguments are not in
     * numeric order: 34, 35, 36, 8, 37, 38, 39, 7. After the first call, the fourth arguments run
     * 59 to 81 in call order.
     */
    private void createSubMoodAndFeelsLikeFor6to12ForAngry(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            // The first call of this helper passes 172 as the fourth argument, outside the 59 to
            // 81 run used by the rest of the helper.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    34L,
                    172L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    34L,
                    59L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    34L,
                    60L,
                    3
            );


            // Second group: third argument 35, fourth arguments 61 to 63, fifth argument
            // restarting at 1.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    35L,
                    61L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    35L,
                    62L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    35L,
                    63L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    36L,
                    64L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    36L,
                    65L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    36L,
                    66L,
                    3
            );


            // The third argument drops to 8 between 36 and 37. Groups are defined only by
            // consecutive calls sharing a third argument, so the fifth argument still restarts at
            // 1 here.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    8L,
                    67L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    8L,
                    68L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    8L,
                    69L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    37L,
                    70L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    37L,
                    71L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    37L,
                    72L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    38L,
                    73L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    38L,
                    74L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    38L,
                    75L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    39L,
                    76L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    39L,
                    77L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    39L,
                    78L,
                    3
            );


            // Final group: third argument 7 with fourth arguments 79 to 81. Over seven ids this
            // helper also makes 168 calls.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    7L,
                    79L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    7L,
                    80L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    7L,
                    81L,
                    3
            );

        }
    }

    /**
     * With no loop and no calls, the list passed in is never iterated, and the method returns at
     * once.
     */
    private void createSubMoodAndFeelsLikeFor6to12ForMeh(List<Long> standard_ids) {
    }

    /**
     * Makes 24 calls per id with the second argument fixed at 11. The third arguments are 56
     * through 62, then 18. The fourth arguments run 130 to 153 in call order without gaps.
     */
    private void createSubMoodAndFeelsLikeFor6to12ForSad(List<Long> standard_ids) {

        for (Long standard_id : standard_ids) {
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    56L,
                    130L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    56L,
                    131L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    56L,
                    132L,
                    3
            );


            // Second group: third argument 57 with fourth arguments 133 to 135, continuing
            // directly from the first group's 132.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    57L,
                    133L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    57L,
                    134L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    57L,
                    135L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    58L,
                    136L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    58L,
                    137L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    58L,
                    138L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    59L,
                    139L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    59L,
                    140L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    59L,
                    141L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    60L,
                    142L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    60L,
                    143L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    60L,
                    144L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    61L,
                    145L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    61L,
                    146L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    61L,
                    147L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    62L,
                    148L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    62L,
                    149L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    62L,
                    150L,
                    3
            );


            // The eighth group breaks the rising third-argument sequence with 18, while the fourth
            // arguments continue unbroken from 150 to 151.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    18L,
                    151L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    18L,
                    152L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    18L,
                    153L,
                    3
            );

        }
    }

    /**
     * Makes 18 calls per id in six groups of three, with the second argument 12. The third
     * arguments are 27, then 64 to 68, and the fourth run 154 to 171. It is the only non-empty
     * second-band helper with fewer than eight groups, giving 126 calls over the seven ids.
     */
    private void createSubMoodAndFeelsLikeFor6to12ForExcited(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            // Third argument 27 also appears, with the same second argument 12, in the first-band
            // Excited helper. The first argument keeps those combinations apart, since that helper
            // runs for ids 4 to 6 and this one for 7 to 13.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    27L,
                    154L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    27L,
                    155L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    27L,
                    156L,
                    3
            );


            // Second group: third argument jumps from 27 to 64, while the fourth arguments
            // continue 157 to 159.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    64L,
                    157L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    64L,
                    158L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    64L,
                    159L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    65L,
                    160L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    65L,
                    161L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    65L,
                    162L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    66L,
                    163L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    66L,
                    164L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    66L,
                    165L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    67L,
                    166L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    67L,
                    167L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    67L,
                    168L,
                    3
            );


            // Last group: third argument 68 with fourth arguments 169 to 171, closing this
            // helper's run.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    68L,
                    169L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    68L,
                    170L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    68L,
                    171L,
                    3
            );

        }

    }

    /**
     * Makes 24 calls per id with the second argument 14. The third arguments are 48 to 53, then
     * 14, then 55. The fourth arguments run 106 to 129 without gaps.
     */
    private void createSubMoodAndFeelsLikeFor6to12ForFearful(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    48L,
                    106L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    48L,
                    107L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    48L,
                    108L,
                    3
            );


            // Second group: third argument 49, fourth arguments 110 to 112 following on from 108.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    49L,
                    109L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    49L,
                    110L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    49L,
                    111L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    50L,
                    112L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    50L,
                    113L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    50L,
                    114L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    51L,
                    115L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    51L,
                    116L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    51L,
                    117L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    52L,
                    118L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    52L,
                    119L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    52L,
                    120L,
                    3
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    53L,
                    121L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    53L,
                    122L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    53L,
                    123L,
                    3
            );


            // In this group the third argument equals the second, both 14. Both are passed as
            // written, and the fifth argument restarts at 1 as in every group.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    14L,
                    124L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    14L,
                    125L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    14L,
                    126L,
                    3
            );


            // Final group: third argument 55 with fourth arguments 127 to 129. Over seven ids this
            // helper makes 168 calls.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    55L,
                    127L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    55L,
                    128L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    55L,
                    129L,
                    3
            );

        }
    }

    /**
     * First-band helper: makes four groups of two calls per id, with the second argument 1. The
     * third arguments are 4, 5, 6, then 1, and the fourth arguments run 1 to 8. Because groups
     * hold two calls, the fifth argument only reaches 2. Over ids 4 to 6 it makes 24 calls.
     */
    private void createSubMoodAndFeelsLikeFor3to5ForHappy(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    4L,
                    1L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    4L,
                    2L,
                    2
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    5L,
                    3L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    5L,
                    4L,
                    2
            );

            // Third group: third argument 6 with fourth arguments 5 and 6.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    6L,
                    5L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    6L,
                    6L,
                    2
            );

            // The last group uses third argument 1, placed after 4 to 6, with fourth arguments 7
            // and 8.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    1L,
                    7L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    1L,
                    1L,
                    8L,
                    2
            );

        }
    }

    /**
     * The second argument is 2, matching the second-band Angry helper. Group sizes are uneven
     * (three, two, three and three calls), so one id makes 11 calls and the three ids make 33. The
     * third arguments run 10, 11, 12, then 9.
     */
    private void createSubMoodAndFeelsLikeFor3to5ForAngry(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    10L,
                    9L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    10L,
                    10L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    10L,
                    11L,
                    3
            );


            // This group has only two calls, so its fifth argument stops at 2 and the next group
            // starts again at 1.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    11L,
                    12L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    11L,
                    13L,
                    2
            );


            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    12L,
                    14L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    12L,
                    15L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    12L,
                    16L,
                    3
            );


            // Final group: third argument 9, adding three calls with fifth arguments 1 to 3.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    9L,
                    17L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    9L,
                    18L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    2L,
                    9L,
                    12L,
                    3
            );
        }
    }

    /**
     * The second argument is 7. Group sizes are three, four, four and three, the largest groups in
     * the controller, so the fifth argument reaches 4 only in this helper. That gives 14 calls per
     * id and 42 over the three ids. The fourth arguments run 45 to 58 in call order.
     */
    private void createSubMoodAndFeelsLikeFor3to5ForMeh(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    31L,
                    45L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    31L,
                    46L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    31L,
                    47L,
                    3
            );


            // Four-call group: fifth arguments 1 to 4 paired with fourth arguments 48 to 51.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    32L,
                    48L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    32L,
                    49L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    32L,
                    50L,
                    3
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    32L,
                    51L,
                    4
            );


            // Another four-call group, with third argument 23 and fourth arguments 52 to 55.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    23L,
                    52L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    23L,
                    53L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    23L,
                    54L,
                    3
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    23L,
                    55L,
                    4
            );


            // Final three-call group: third argument 33 with fourth arguments 56 to 58.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    33L,
                    56L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    33L,
                    57L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    7L,
                    33L,
                    58L,
                    3
            );
        }
    }

    /**
     * The second argument is 11, the same value the second-band Sad helper uses. Calls come in
     * four groups of two, with third arguments 16, 19, 20, 17 and fourth arguments 27 to 34. That
     * is 8 calls per id and 24 over ids 4 to 6.
     */
    private void createSubMoodAndFeelsLikeFor3to5ForSad(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    16L,
                    27L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    16L,
                    28L,
                    2
            );


            // Second group: third argument 19 with fourth arguments 29 and 30.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    19L,
                    29L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    19L,
                    30L,
                    2
            );

            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    20L,
                    31L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    20L,
                    32L,
                    2
            );

            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    17L,
                    33L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    11L,
                    17L,
                    34L,
                    2
            );
        }
    }

    /**
     * The second argument is 12. Groups hold three, three, two and two calls, giving 10 calls per
     * id and 30 for ids 4 to 6. The third arguments run 27 to 30 and the fourth run 35 to 44.
     */
    private void createSubMoodAndFeelsLikeFor3to5ForExcited(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    27L,
                    35L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    27L,
                    36L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    27L,
                    37L,
                    3
            );


            // Second three-call group: third argument 28 with fourth arguments 38 to 40.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    28L,
                    38L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    28L,
                    39L,
                    2
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    28L,
                    40L,
                    3
            );

            // From here groups shrink to two calls, so the fifth argument stops at 2.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    29L,
                    41L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    29L,
                    42L,
                    2
            );

            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    30L,
                    43L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    12L,
                    30L,
                    44L,
                    2
            );
        }
    }

    /**
     * The second argument is 14, matching the second-band Fearful helper. Calls come in four
     * groups of two, with third arguments 24, 25, 26, then 15 and fourth arguments 19 to 26. That
     * is 8 calls per id.
     */
    private void createSubMoodAndFeelsLikeFor3to5ForFearful(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    24L,
                    19L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    24L,
                    20L,
                    2
            );


            // Second group: third argument 25 with fourth arguments 21 and 22.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    25L,
                    21L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    25L,
                    22L,
                    2
            );

            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    26L,
                    23L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    26L,
                    24L,
                    2
            );

            // This is the final group of the last first-band helper to run. Once it returns, the
            // bulk handler clears the shared list and refills it with ids 7 to 13.
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    15L,
                    25L,
                    1
            );
            subMoodAndFeelsLikeService.create(
                    standard_id,
                    14L,
                    15L,
                    26L,
                    2
            );
        }
    }

}
