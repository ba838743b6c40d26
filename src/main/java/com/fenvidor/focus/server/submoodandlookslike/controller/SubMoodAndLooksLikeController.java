/*
 * Exposes two POST endpoints under one base path. One reads a list of DTOs from the service,
 * filtered by three ids from the JSON body; the other seeds data by calling the service's create
 * method many times with literal ids. The seeding endpoint builds a list of standard ids and hands
 * it to six per-mood helpers, then clears and refills the list for six more. Each helper loops
 * over that list and issues the same fixed block of create calls for every standard. The injected
 * service is the only shared state, and both endpoints answer 200 OK unless an exception escapes.
 */
package com.fenvidor.focus.server.submoodandlookslike.controller;

import com.fenvidor.focus.server.submoodandlookslike.dto.SubMoodAndLooksLikeDTO;
import com.fenvidor.focus.server.submoodandlookslike.request.GetSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId;
import com.fenvidor.focus.server.submoodandlookslike.service.SubMoodAndLooksLikeService;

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
 * Browser cross-origin calls are accepted only from the single origin named here; calls that are
 * not cross-origin, or that come from non-browser clients, are not affected by this annotation.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/sub-mood-and-looks-like")
public class SubMoodAndLooksLikeController {
    /**
     * Filled in by Spring field injection after construction. Every method in the class, both
     * handlers and all helpers, goes through this one service instance.
     */
    @Autowired
    SubMoodAndLooksLikeService subMoodAndLooksLikeService;

    /**
     * Reads are sent as POST so the three ids can travel in a JSON body and not in the URL.
     */
    @PostMapping("/get-sub-mood-and-looks-likes-by-mood-id-and-standard-id-and-sub-mood-id")
    private ResponseEntity<List<SubMoodAndLooksLikeDTO>> getSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId(@RequestBody GetSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId request) {
        // The getters are passed in the order mood, standard, sub mood, which differs from
        // create's order where the standard id comes first. Whatever list the service returns,
        // including an empty one, is wrapped with status 200; there is no not-found branch.
        return new ResponseEntity<>(this.subMoodAndLooksLikeService.getSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId(request.getMood_id(), request.getStandard_id(), request.getSub_mood_id()), HttpStatus.OK);
    }

    /**
     * The Authorization header is required: Spring rejects a request without it before this method
     * runs. Each request re-runs every create call below, and nothing here checks for rows that
     * earlier requests already made.
     */
    @PostMapping("/fill-sub-mood-and-looks-like")
    public ResponseEntity<Object> fillSubMood(@RequestHeader("Authorization") String token) {
        /*
            mood_id: 1 => Happy
            mood_id: 2 => Angry
            mood_id: 7 => Meh
            mood_id: 11 => Sad
            mood_id: 12 => Excited
            mood_id: 14 => Fearful
         */
        List<Long> standard_ids = new ArrayList<>();
        // One mutable list is reused for both groups of standards; the first group is 4, 5 and 6.
        standard_ids.add(4L);
        standard_ids.add(5L);
        standard_ids.add(6L);
        // ------------------------------------------------------------ STANDARD 3,4,5
        // mood_id: 1 => Happy
        createSubMoodAndLooksLikeFor3to5ForHappy(standard_ids);
        // mood_id: 2 => Angry
        createSubMoodAndLooksLikeFor3to5ForAngry(standard_ids);
        // mood_id: 7 => Meh
        createSubMoodAndLooksLikeFor3to5ForMeh(standard_ids);
        // mood_id: 11 => Sad
        createSubMoodAndLooksLikeFor3to5ForSad(standard_ids);
        // mood_id: 12 => Excited
        createSubMoodAndLooksLikeFor3to5ForExcited(standard_ids);
        // mood_id: 14 => Fearful
        createSubMoodAndLooksLikeFor3to5ForFearful(standard_ids);
        // ------------------------------------------------------------ STANDARD 6,7,8,9,10,11,12
        standard_ids.clear();
        // The clear just above must come first. Without it, standards 4, 5 and 6 would stay in the
        // list and also receive the second group's rows. The second group is standards 7 through
        // 13, seven values.
        standard_ids.add(7L);
        standard_ids.add(8L);
        standard_ids.add(9L);
        standard_ids.add(10L);
        standard_ids.add(11L);
        standard_ids.add(12L);
        standard_ids.add(13L);
        // mood_id: 1 => Happy
        createSubMoodAndLooksLikeFor6to12ForHappy(standard_ids);
        // mood_id: 2 => Angry
        createSubMoodAndLooksLikeFor6to12ForAngry(standard_ids);
        // mood_id: 7 => Meh
        createSubMoodAndLooksLikeFor6to12ForMeh(standard_ids);
        // mood_id: 11 => Sad
        createSubMoodAndLooksLikeFor6to12ForSad(standard_ids);
        // mood_id: 12 => Excited
        createSubMoodAndLooksLikeFor6to12ForExcited(standard_ids);
        // mood_id: 14 => Fearful
        createSubMoodAndLooksLikeFor6to12ForFearful(standard_ids);
        // An empty LinkedHashMap serializes to an empty JSON object. Any exception from a create
        // call skips this line and ends the request, and the calls already made are not rolled
        // back by anything shown here. Across both groups this method issues 1003 create calls: 66
        // per standard for the first group of three, giving 198, and 115 per standard for the
        // second group of seven, giving 805.
        return new ResponseEntity<>(new java.util.LinkedHashMap<>(), HttpStatus.OK);
    }

    /**
     * For each standard id, issues 24 create calls with mood 1. The third argument takes eight
     * values from 40 to 47, with three calls each, and the fifth argument counts 1, 2, 3 within
     * each. The fourth argument runs from 81 to 104 without gaps. With seven standards this makes
     * 168 calls.
     */
    private void createSubMoodAndLooksLikeFor6to12ForHappy(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 1L, 40L, 81L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 40L, 82L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 40L, 83L, 3);
            subMoodAndLooksLikeService.create(standard_id, 1L, 41L, 84L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 41L, 85L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 41L, 86L, 3);
            subMoodAndLooksLikeService.create(standard_id, 1L, 42L, 87L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 42L, 88L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 42L, 89L, 3);
            subMoodAndLooksLikeService.create(standard_id, 1L, 43L, 90L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 43L, 91L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 43L, 92L, 3);
            subMoodAndLooksLikeService.create(standard_id, 1L, 44L, 93L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 44L, 94L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 44L, 95L, 3);
            subMoodAndLooksLikeService.create(standard_id, 1L, 45L, 96L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 45L, 97L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 45L, 98L, 3);
            subMoodAndLooksLikeService.create(standard_id, 1L, 46L, 99L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 46L, 100L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 46L, 101L, 3);
            subMoodAndLooksLikeService.create(standard_id, 1L, 47L, 102L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 47L, 103L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 47L, 104L, 3);
        }
    }

    /**
     * Issues 25 calls per standard with mood 2. The third value 35 gets four calls, so its fifth
     * argument reaches 4, while every other third value stops at 3. The fourth values are not one
     * continuous run: 37 maps to 170–172, and 8 and 7 appear between 36 and 39.
     */
    private void createSubMoodAndLooksLikeFor6to12ForAngry(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 2L, 34L, 59L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 34L, 60L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 34L, 61L, 3);
            subMoodAndLooksLikeService.create(standard_id, 2L, 35L, 62L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 35L, 63L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 35L, 64L, 3);
            subMoodAndLooksLikeService.create(standard_id, 2L, 35L, 65L, 4);
            subMoodAndLooksLikeService.create(standard_id, 2L, 36L, 66L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 36L, 67L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 36L, 68L, 3);
            // The third argument here drops to 8, outside the 34–39 run around it, and the fifth
            // argument restarts at 1 as it does for each new third value.
            subMoodAndLooksLikeService.create(standard_id, 2L, 8L, 69L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 8L, 70L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 8L, 71L, 3);
            subMoodAndLooksLikeService.create(standard_id, 2L, 37L, 170L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 37L, 171L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 37L, 172L, 3);
            subMoodAndLooksLikeService.create(standard_id, 2L, 38L, 72L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 38L, 73L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 38L, 74L, 3);
            subMoodAndLooksLikeService.create(standard_id, 2L, 39L, 75L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 39L, 76L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 39L, 77L, 3);
            subMoodAndLooksLikeService.create(standard_id, 2L, 7L, 78L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 7L, 79L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 7L, 80L, 3);
        }
    }

    private void createSubMoodAndLooksLikeFor6to12ForMeh(List<Long> standard_ids) {

    }

    /**
     * Issues 24 calls per standard with mood 11, over third values 56 to 62 and then 18. The
     * fourth argument runs from 128 to 151 without gaps, and the fifth argument counts 1 to 3
     * within each third value.
     */
    private void createSubMoodAndLooksLikeFor6to12ForSad(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 11L, 56L, 128L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 56L, 129L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 56L, 130L, 3);
            subMoodAndLooksLikeService.create(standard_id, 11L, 57L, 131L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 57L, 132L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 57L, 133L, 3);
            subMoodAndLooksLikeService.create(standard_id, 11L, 58L, 134L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 58L, 135L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 58L, 136L, 3);
            subMoodAndLooksLikeService.create(standard_id, 11L, 59L, 137L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 59L, 138L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 59L, 139L, 3);
            subMoodAndLooksLikeService.create(standard_id, 11L, 60L, 140L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 60L, 141L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 60L, 142L, 3);
            subMoodAndLooksLikeService.create(standard_id, 11L, 61L, 143L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 61L, 144L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 61L, 145L, 3);
            subMoodAndLooksLikeService.create(standard_id, 11L, 62L, 146L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 62L, 147L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 62L, 148L, 3);
            subMoodAndLooksLikeService.create(standard_id, 11L, 18L, 149L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 18L, 150L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 18L, 151L, 3);
        }
    }

    /**
     * Issues 18 calls per standard with mood 12, over six third values (27, then 64 to 68) with
     * three each. Third value 27 is also used by the Excited helper for standards 4–6, but there
     * it is paired with different fourth values.
     */
    private void createSubMoodAndLooksLikeFor6to12ForExcited(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 12L, 27L, 152L, 1);
            subMoodAndLooksLikeService.create(standard_id, 12L, 27L, 153L, 2);
            subMoodAndLooksLikeService.create(standard_id, 12L, 27L, 154L, 3);
            subMoodAndLooksLikeService.create(standard_id, 12L, 64L, 155L, 1);
            subMoodAndLooksLikeService.create(standard_id, 12L, 64L, 156L, 2);
            subMoodAndLooksLikeService.create(standard_id, 12L, 64L, 157L, 3);
            subMoodAndLooksLikeService.create(standard_id, 12L, 65L, 158L, 1);
            subMoodAndLooksLikeService.create(standard_id, 12L, 65L, 159L, 2);
            subMoodAndLooksLikeService.create(standard_id, 12L, 65L, 160L, 3);
            subMoodAndLooksLikeService.create(standard_id, 12L, 66L, 161L, 1);
            subMoodAndLooksLikeService.create(standard_id, 12L, 66L, 162L, 2);
            subMoodAndLooksLikeService.create(standard_id, 12L, 66L, 163L, 3);
            subMoodAndLooksLikeService.create(standard_id, 12L, 67L, 164L, 1);
            subMoodAndLooksLikeService.create(standard_id, 12L, 67L, 165L, 2);
            subMoodAndLooksLikeService.create(standard_id, 12L, 67L, 166L, 3);
            subMoodAndLooksLikeService.create(standard_id, 12L, 68L, 167L, 1);
            subMoodAndLooksLikeService.create(standard_id, 12L, 68L, 168L, 2);
            subMoodAndLooksLikeService.create(standard_id, 12L, 68L, 169L, 3);
        }
    }

    /**
     * Issues 24 calls per standard with mood 14, over eight third values with three each. The
     * fourth argument is not unique across helpers: 59 under third value 51 is also passed by the
     * mood 2 helper.
     */
    private void createSubMoodAndLooksLikeFor6to12ForFearful(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 14L, 48L, 105L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 48L, 106L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 48L, 107L, 3);
            subMoodAndLooksLikeService.create(standard_id, 14L, 49L, 108L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 49L, 109L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 49L, 110L, 3);
            subMoodAndLooksLikeService.create(standard_id, 14L, 50L, 111L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 50L, 112L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 50L, 113L, 3);
            subMoodAndLooksLikeService.create(standard_id, 14L, 51L, 114L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 51L, 115L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 51L, 59L, 3);
            subMoodAndLooksLikeService.create(standard_id, 14L, 52L, 116L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 52L, 117L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 52L, 118L, 3);
            subMoodAndLooksLikeService.create(standard_id, 14L, 53L, 119L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 53L, 120L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 53L, 121L, 3);
            // The third argument here is 14, the same number as the mood id in the second
            // argument. Its fourth values 122–124 continue the run from the calls before it.
            subMoodAndLooksLikeService.create(standard_id, 14L, 14L, 122L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 14L, 123L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 14L, 124L, 3);
            subMoodAndLooksLikeService.create(standard_id, 14L, 55L, 125L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 55L, 126L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 55L, 127L, 3);
        }
    }

    /**
     * Runs for standards 4, 5 and 6 only and issues 11 calls per standard with mood 1, 33 in all.
     * Third value 4 gets just two calls, so its fifth argument stops at 2. The fourth arguments 1
     * to 11 start the numbering that the other first-group helpers continue.
     */
    private void createSubMoodAndLooksLikeFor3to5ForHappy(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 1L, 4L, 1L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 4L, 2L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 5L, 3L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 5L, 4L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 5L, 5L, 3);
            subMoodAndLooksLikeService.create(standard_id, 1L, 6L, 6L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 6L, 7L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 6L, 8L, 3);
            subMoodAndLooksLikeService.create(standard_id, 1L, 1L, 9L, 1);
            subMoodAndLooksLikeService.create(standard_id, 1L, 1L, 10L, 2);
            subMoodAndLooksLikeService.create(standard_id, 1L, 1L, 11L, 3);
        }
    }

    /**
     * Issues 12 calls per standard with mood 2, with three each under third values 10, 11, 12 and
     * 9. The fourth value 18 is passed twice, under third value 12 with position 1 and under third
     * value 9 with position 3, so one fourth value can sit under two third values.
     */
    private void createSubMoodAndLooksLikeFor3to5ForAngry(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 2L, 10L, 12L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 10L, 13L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 10L, 14L, 3);
            subMoodAndLooksLikeService.create(standard_id, 2L, 11L, 15L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 11L, 16L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 11L, 17L, 3);
            subMoodAndLooksLikeService.create(standard_id, 2L, 12L, 18L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 12L, 19L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 12L, 20L, 3);
            subMoodAndLooksLikeService.create(standard_id, 2L, 9L, 21L, 1);
            subMoodAndLooksLikeService.create(standard_id, 2L, 9L, 22L, 2);
            subMoodAndLooksLikeService.create(standard_id, 2L, 9L, 18L, 3);
        }
    }

    /**
     * Issues 10 calls per standard with mood 7. Third values 31 and 32 get two calls each and 23
     * and 33 get three. The fourth value 45 is also passed by the mood 12 helper for these same
     * standards.
     */
    private void createSubMoodAndLooksLikeFor3to5ForMeh(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 7L, 31L, 50L, 1);
            subMoodAndLooksLikeService.create(standard_id, 7L, 31L, 45L, 2);
            subMoodAndLooksLikeService.create(standard_id, 7L, 32L, 51L, 1);
            subMoodAndLooksLikeService.create(standard_id, 7L, 32L, 52L, 2);
            subMoodAndLooksLikeService.create(standard_id, 7L, 23L, 53L, 1);
            subMoodAndLooksLikeService.create(standard_id, 7L, 23L, 54L, 2);
            subMoodAndLooksLikeService.create(standard_id, 7L, 23L, 55L, 3);
            subMoodAndLooksLikeService.create(standard_id, 7L, 33L, 56L, 1);
            subMoodAndLooksLikeService.create(standard_id, 7L, 33L, 57L, 2);
            subMoodAndLooksLikeService.create(standard_id, 7L, 33L, 58L, 3);
        }
    }

    /**
     * Issues 11 calls per standard with mood 11. Third value 20 has only two calls. The fourth
     * value 10 under third value 16 repeats one already passed by the mood 1 helper.
     */
    private void createSubMoodAndLooksLikeFor3to5ForSad(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 11L, 16L, 32L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 16L, 33L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 16L, 10L, 3);
            subMoodAndLooksLikeService.create(standard_id, 11L, 19L, 34L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 19L, 35L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 19L, 36L, 3);
            subMoodAndLooksLikeService.create(standard_id, 11L, 20L, 37L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 20L, 38L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 17L, 39L, 1);
            subMoodAndLooksLikeService.create(standard_id, 11L, 17L, 40L, 2);
            subMoodAndLooksLikeService.create(standard_id, 11L, 17L, 41L, 3);
        }
    }

    /**
     * Issues 11 calls per standard with mood 12. The fourth value 6 appears three times, at
     * position 1 under 27, position 3 under 28 and position 2 under 30, so the fifth argument for
     * a repeated value depends on which third value it sits under.
     */
    private void createSubMoodAndLooksLikeFor3to5ForExcited(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 12L, 27L, 6L, 1);
            subMoodAndLooksLikeService.create(standard_id, 12L, 27L, 42L, 2);
            subMoodAndLooksLikeService.create(standard_id, 12L, 28L, 43L, 1);
            subMoodAndLooksLikeService.create(standard_id, 12L, 28L, 44L, 2);
            subMoodAndLooksLikeService.create(standard_id, 12L, 28L, 6L, 3);
            subMoodAndLooksLikeService.create(standard_id, 12L, 29L, 45L, 1);
            subMoodAndLooksLikeService.create(standard_id, 12L, 29L, 46L, 2);
            subMoodAndLooksLikeService.create(standard_id, 12L, 29L, 47L, 3);
            subMoodAndLooksLikeService.create(standard_id, 12L, 30L, 48L, 1);
            subMoodAndLooksLikeService.create(standard_id, 12L, 30L, 6L, 2);
            subMoodAndLooksLikeService.create(standard_id, 12L, 30L, 49L, 3);
        }
    }

    /**
     * Issues 11 calls per standard with mood 14. The fourth value 15 is passed at position 2 under
     * both third value 24 and third value 25, and the last third value, 15, gets only two calls.
     */
    private void createSubMoodAndLooksLikeFor3to5ForFearful(List<Long> standard_ids) {
        for (Long standard_id : standard_ids) {
            subMoodAndLooksLikeService.create(standard_id, 14L, 24L, 23L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 24L, 15L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 24L, 24L, 3);
            subMoodAndLooksLikeService.create(standard_id, 14L, 25L, 25L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 25L, 15L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 25L, 26L, 3);
            subMoodAndLooksLikeService.create(standard_id, 14L, 26L, 27L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 26L, 28L, 2);
            subMoodAndLooksLikeService.create(standard_id, 14L, 26L, 29L, 3);
            subMoodAndLooksLikeService.create(standard_id, 14L, 15L, 30L, 1);
            subMoodAndLooksLikeService.create(standard_id, 14L, 15L, 31L, 2);
        }
    }
}
