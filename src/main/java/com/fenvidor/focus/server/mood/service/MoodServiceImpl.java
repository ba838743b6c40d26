/*
 * Serves mood data by reading moods and mood updates from repositories and pulling sub-mood
 * records, sub-mood-to-standard links and standard id sets from client objects. The two tree
 * builders, getAllEmotionsAndSubEmotions and getAllEmotions, fetch each list once per call and
 * then pass them down to shared helpers that filter in memory.
 * findAllSubEmotionsByMoodIdAndStandardId picks the top-level sub-moods of one mood within a
 * standard set. The private recursive helper then hangs each one's children beneath it by
 * following top_sub_mood_id. Builder-made entries start with count 0 and average 0.0, while nested
 * children built by the recursive helper leave both unset.
 */
package com.fenvidor.focus.server.mood.service;

import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.category.service.CategoryService;
import com.fenvidor.focus.server.client.MoodAndStandardClient;
import com.fenvidor.focus.server.client.StandardClient;
import com.fenvidor.focus.server.client.SubMoodAndStandardClient;
import com.fenvidor.focus.server.client.SubMoodClient;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.EmotionOccurrenceAndAverage;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.data.model.SubEmotionByEmotionAndStandard;
import com.fenvidor.focus.server.data.model.SubEmotionCountAndAverage;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.repository.MoodRepository;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.repository.MoodUpdateRepository;
import com.fenvidor.focus.server.standard.request.GetByStandardIdRequest;
import com.fenvidor.focus.server.submood.dto.SubMoodDTO;
import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class MoodServiceImpl implements MoodService {
	/**
	 * Used only to look up the configured self-awareness category id.
	 */
	private final ConfigurationRepository configurationRepository;

	private final MoodRepository moodRepository;

	private final MoodUpdateRepository moodUpdateRepository;

	private final CategoryService categoryService;
	/**
	 * Used only by getByStandardId to map a standard to its mood ids.
	 */
	private final MoodAndStandardClient moodAndStandardClient;

	private final SubMoodClient subMoodClient;
	private final SubMoodAndStandardClient subMoodAndStandardClient;
	/**
	 * Supplies the three standard id sets, k_2, 3_5 and 6_12, that each emotion tree is split by.
	 */
	private final StandardClient standardClient;
    /**
     * Spring supplies every collaborator through this constructor; all fields are final, so the
     * service keeps no mutable state of its own.
     */
    public MoodServiceImpl(ConfigurationRepository configurationRepository, MoodRepository moodRepository, MoodUpdateRepository moodUpdateRepository, CategoryService categoryService, MoodAndStandardClient moodAndStandardClient, SubMoodClient subMoodClient, SubMoodAndStandardClient subMoodAndStandardClient, StandardClient standardClient) {
        this.configurationRepository = configurationRepository;
        this.moodRepository = moodRepository;
        this.moodUpdateRepository = moodUpdateRepository;
        this.categoryService = categoryService;
		this.moodAndStandardClient = moodAndStandardClient;
		this.subMoodClient = subMoodClient;
		this.subMoodAndStandardClient = subMoodAndStandardClient;
		this.standardClient = standardClient;
	}


	@Override
	public MoodUpdateDTO getMoodUpdateById(long mood_update_id) {
		return moodUpdateRepository.findById(mood_update_id);
	}


	@Override
	public CategoryAndScore getCategoryAndScoreBySelfAwarenessIdAndScore(long self_awareness_id, double score) {
		CategoryAndScore categoryAndScore = new CategoryAndScore();
		// The category id is taken from the stored configuration, and score is copied through
		// unchanged.
		long self_awareness_category_id = configurationRepository.getConfiguration().getSelf_awareness_category_id();
		CategoryDTO category = categoryService.getCategoryById(self_awareness_category_id);
		categoryAndScore.setCategory(category);
		categoryAndScore.setScore(score);
		return categoryAndScore;
	}

	@Override
	public List<MoodDTO> getAllHappinessAltitudeMoodsOrderBySortIndex() {
		return moodRepository.getAllHappinessAltitudeMoodsOrderBySortIndex();
	}

	@Override
	public List<MoodDTO> getAskForHelpMoods() {
		return moodRepository.getAskForHelpMoods();
	}

	@Override
	public List<MoodDTO> getMoodsByIds(Set<Long> ids) {
		return moodRepository.findByIds(ids);
	}

	@Override
	public List<MoodDTO> getAllMoods() {
		// Same query the emotion builders use, so all of them share its sort_index order.
		return moodRepository.getAllMoodsOrderBySortIndex();
	}

	@Override
	public List<EmotionCountAndAverage> getAllEmotionsAndSubEmotions(String token) {

		// One entry per mood in sort_index order, with count 0 and average 0.0; sub-emotion lists
		// are attached in the loop below.
		List<EmotionCountAndAverage> allEmotions = moodRepository.getAllMoodsOrderBySortIndex().stream().map(m -> EmotionCountAndAverage.builder()
				.emotion_id(m.getMood_id())
				.emotion(m.getMood())
				.emotion_es(m.getMood_es())
				.count(0L)
				.average(0.0)
				.build()).collect(Collectors.toList());


		// Each set is fetched once per call and reused for every emotion.
		Set<Long> _k_2_standard_ids = standardClient.getK_2StandardIds();
		Set<Long> _3_5_standard_ids = standardClient.get3_5StandardIds();
		Set<Long> _6_12_standard_ids = standardClient.get6_12StandardIds();

		// Both lists are fetched once with the caller's token and then scanned in memory by the
		// helpers, so work grows with moods times links.
		List<SubMoodAndStandardDTO> subMoodAndStandardDTOS = subMoodAndStandardClient.getAll(token);
		List<SubMoodDTO> subMoodDTOS = subMoodClient.getAllSubMoods(token);



		// Each emotion gets three separate sub-emotion trees, one per standard set; a sub-mood
		// linked under several sets appears in every matching tree.
		for (EmotionCountAndAverage e : allEmotions) {
			e.setSub_emotions(SubEmotionByEmotionAndStandard.builder()._k_2(findAllSubEmotionsByMoodIdAndStandardId(e.getEmotion_id(), subMoodAndStandardDTOS, subMoodDTOS, _k_2_standard_ids)).
					_3_5(findAllSubEmotionsByMoodIdAndStandardId(e.getEmotion_id(), subMoodAndStandardDTOS, subMoodDTOS, _3_5_standard_ids)).
					_6_12(findAllSubEmotionsByMoodIdAndStandardId(e.getEmotion_id(), subMoodAndStandardDTOS, subMoodDTOS, _6_12_standard_ids))
					.build());
		}

		return allEmotions;
	}

    /**
     * Builds the sub-emotion tree of one mood within one standard set. Roots are links with
     * top_sub_mood_id 0, and their children come from the recursive helper. Example: with
     * standard_ids {1,2} and emotion 5, a link (standard 1, mood 5, top 0, sub 10) and a link
     * (standard 2, mood 5, top 10, sub 11) give one entry for sub-mood 10 whose only child is 11.
     */
    public List<SubEmotionCountAndAverage> findAllSubEmotionsByMoodIdAndStandardId(long emotion_id,
                                                                                   List<SubMoodAndStandardDTO> subMoodAndStandardDTOS,
                                                                                   List<SubMoodDTO> subMoodDTOS, Set<Long> standard_ids) {
        // All of this mood's links in the set, kept to resolve children at any depth; a link from
        // another mood or outside the set is never used as a child.
        List<SubMoodAndStandardDTO> subMoodAndStandardDTOList = subMoodAndStandardDTOS.stream().filter(s -> standard_ids.contains(s.getStandard_id()) && s.getMood_id() == emotion_id).sorted(Comparator.comparingLong(SubMoodAndStandardDTO::getSort_index)).collect(Collectors.toList());
        // Zero marks a link with no parent, so these are the roots, ordered by sort_index.
        List<SubMoodAndStandardDTO> topSubMoods = subMoodAndStandardDTOS.stream().filter(s -> standard_ids.contains(s.getStandard_id()) && s.getMood_id() == emotion_id
                && s.getTop_sub_mood_id() == 0).sorted(Comparator.comparingLong(SubMoodAndStandardDTO::getSort_index)).collect(Collectors.toList());
        List<SubMoodDTO> subMoodDTOList = topSubMoods.stream().map(s -> {
                    // A link whose sub_mood_id has no sub-mood record maps to null and is dropped
                    // by the filter that follows.
                    SubMoodDTO subMoodDTO = subMoodDTOS.stream().filter(se -> se.getSub_mood_id() == s.getSub_mood_id()).findAny()
                            .orElse(null);
                    // The colour is written onto the shared element of subMoodDTOS, so it stays
                    // there for later calls that read that element; the builder below reads it
                    // back from the same object.
                    if (subMoodDTO != null) subMoodDTO.setColor(s.getColor());
                    return subMoodDTO;
                }

        ).filter(Objects::nonNull).distinct().collect(Collectors.toList());

        // standard_ids is the same Set instance on every entry and every nested child.
        List<SubEmotionCountAndAverage> subEmotionCountAndAverages = subMoodDTOList.stream().map(s -> SubEmotionCountAndAverage.builder()
                .sub_emotion_id(s.getSub_mood_id())
				.standard_ids(standard_ids)
                .sub_emotion(s.getSub_mood())
                .sub_emotion_es(s.getSub_mood_es())
                .color(s.getColor())
                .count(0L)
                .average(0.0)
                .build()).collect(Collectors.toList());




        // Children are resolved only from this mood's links gathered above.
        for (SubEmotionCountAndAverage s : subEmotionCountAndAverages) {
            s.setSub_emotions(findAllSubEmotionsByMoodIdAndStandardIdByTopMoods(s, subMoodAndStandardDTOList, subMoodDTOS, standard_ids));
        }


        return subEmotionCountAndAverages;
    }


    /**
     * Recursively collects the children of subMoodWrapper: links whose top_sub_mood_id equals its
     * sub_emotion_id, in sort_index order, each turned into a wrapper with its own children.
     * Recursion stops at a sub-mood no link points to. The links must form a tree, since a
     * top_sub_mood_id chain that loops back recurses until the stack overflows.
     */
    private List<SubEmotionCountAndAverage> findAllSubEmotionsByMoodIdAndStandardIdByTopMoods(SubEmotionCountAndAverage subMoodWrapper, List<SubMoodAndStandardDTO> subMoodAndStandardDTOList
            , List<SubMoodDTO> subMoodDTOList,  Set<Long> standard_ids) {
        List<SubEmotionCountAndAverage> subMoodWrappers = new ArrayList<>();

        List<SubMoodAndStandardDTO> topSubMoods = subMoodAndStandardDTOList.stream().filter(subMoodAndStandardDTO -> subMoodAndStandardDTO.getTop_sub_mood_id() == subMoodWrapper.getSub_emotion_id())
                .sorted(Comparator.comparingInt(SubMoodAndStandardDTO::getSort_index)).collect(Collectors.toList());


        for (SubMoodAndStandardDTO subMoodAndStandardDTO : topSubMoods) {
            // A child with no matching sub-mood record is skipped, together with everything below
            // it.
            Optional<SubMoodDTO> optionalSubMoodDTO = subMoodDTOList.stream().filter(item -> item.getSub_mood_id() == subMoodAndStandardDTO.getSub_mood_id()).findAny();
            if (optionalSubMoodDTO.isPresent()) {
                SubMoodDTO subMoodDTO = optionalSubMoodDTO.get();
                // Built with the no-arg constructor, so count and average are not set here, unlike
                // the top-level entries.
                SubEmotionCountAndAverage wrapper = new SubEmotionCountAndAverage();
                wrapper.setSub_emotion_id(subMoodDTO.getSub_mood_id());
                wrapper.setSub_emotion(subMoodDTO.getSub_mood());
                wrapper.setSub_emotion_es(subMoodDTO.getSub_mood_es());
                wrapper.setColor(subMoodAndStandardDTO.getColor());
                wrapper.setStandard_ids(standard_ids);

                // Depth-first: a child's whole subtree is built before its next sibling.
                List<SubEmotionCountAndAverage> subEmotions = findAllSubEmotionsByMoodIdAndStandardIdByTopMoods(wrapper, subMoodAndStandardDTOList, subMoodDTOList, standard_ids);
                wrapper.setSub_emotions(subEmotions);
                subMoodWrappers.add(wrapper);
            }
        }

        //Removes Duplicates SubMoodWrapper
        return subMoodWrappers.stream().distinct().collect(Collectors.toList());
    }

	@Override
	public EmotionsByStandards getAllEmotions(String token) {

		// Uses the same inputs as getAllEmotionsAndSubEmotions, but here the split by standard set
		// is at the top level. Each set lists only moods that have links in it.
		Set<Long> _k_2_standard_ids = standardClient.getK_2StandardIds();
		Set<Long> _3_5_standard_ids = standardClient.get3_5StandardIds();
		Set<Long> _6_12_standard_ids = standardClient.get6_12StandardIds();

		List<MoodDTO> moodDTOS = moodRepository.getAllMoodsOrderBySortIndex();
		List<SubMoodAndStandardDTO> subMoodAndStandardDTOS = subMoodAndStandardClient.getAll(token);
		List<SubMoodDTO> subMoodDTOS = subMoodClient.getAllSubMoods(token);


		// The three lists are built one after another from the same fetched data.
		return EmotionsByStandards.builder()._k_2(findEmotionsByStandardIds(_k_2_standard_ids, moodDTOS, subMoodAndStandardDTOS, subMoodDTOS))
				._3_5(findEmotionsByStandardIds(_3_5_standard_ids, moodDTOS, subMoodAndStandardDTOS, subMoodDTOS))
				._6_12(findEmotionsByStandardIds(_6_12_standard_ids, moodDTOS, subMoodAndStandardDTOS, subMoodDTOS))
				.build();
	}

	/**
	 * Returns one entry per mood that has at least one link in standard_ids, each carrying that
	 * mood's sub-emotion tree for the same set.
	 */
	private List<EmotionOccurrenceAndAverage> findEmotionsByStandardIds(Set<Long> standard_ids, List<MoodDTO> moodDTOS,
																		List<SubMoodAndStandardDTO> subMoodAndStandardDTOS, List<SubMoodDTO> subMoodDTOS) {
		List<EmotionOccurrenceAndAverage> emotionOccurrenceAndAverages = new ArrayList<>();
		// A set that AppUtils.isNullOrEmpty rejects yields an empty list rather than an error.
		if (!AppUtils.isNullOrEmpty(standard_ids)) {
			// Mood ids are deduplicated before lookup, and ids missing from moodDTOS are dropped.
			// The rest are re-sorted by sort_index, since link order is not mood order. Example:
			// links with mood ids 7, 3, 7 give moods 3 and 7, ordered by their sort_index.
			List<MoodDTO> emotions = subMoodAndStandardDTOS.stream().filter(smas -> standard_ids.contains(smas.getStandard_id())).map(SubMoodAndStandardDTO::getMood_id)
					.distinct()
					.map(id -> moodDTOS.stream().filter(m -> m.getMood_id() == id).findAny().orElse(null))
					.filter(Objects::nonNull)
					.sorted(Comparator.comparingInt(MoodDTO::getSort_index)).collect(Collectors.toList());

			for (MoodDTO m : emotions) {
				emotionOccurrenceAndAverages.add(EmotionOccurrenceAndAverage.builder()
						.emotion_id(m.getMood_id())
						.emotion(m.getMood())
						.emotion_es(m.getMood_es())
						.color(m.getColor())
						.count(0L)
						.average(0.0)
						.standard_ids(standard_ids)
						.sub_emotions(findAllSubEmotionsByMoodIdAndStandardId(m.getMood_id(), subMoodAndStandardDTOS, subMoodDTOS, standard_ids))
						.build());
			}
		}
		return emotionOccurrenceAndAverages;
	}


	@Override
	public List<MoodDTO> getByStandardId(long standard_id) {
		// The returned id list is copied into a HashSet, so repeated ids collapse; the order of
		// the result is whatever findByIds gives.
		List<Long> mood_ids = moodAndStandardClient.getMoodIdsByStandardId(GetByStandardIdRequest.builder().standard_id(standard_id).build());
		return moodRepository.findByIds(new HashSet<>(mood_ids));
	}
}
