/*
 * Assembles a tree of sub moods for one mood and standard, plus that mood's color, from a
 * repository and several remote clients. The public method fetches every link row for the mood and
 * standard and every referenced sub mood once. It then turns root rows into wrappers and lets the
 * recursive builder attach children from those same in-memory lists. Each node's looks-likes and
 * feels-likes come from per-node client calls through two parallel helpers. Listing all sub moods
 * is a plain repository passthrough.
 */
package com.fenvidor.focus.server.submood.service;

import com.fenvidor.focus.server.client.FeelsLikeClient;
import com.fenvidor.focus.server.client.LooksLikeClient;
import com.fenvidor.focus.server.client.MoodAndColorClient;
import com.fenvidor.focus.server.client.SubMoodAndFeelsLikeClient;
import com.fenvidor.focus.server.client.SubMoodAndLooksLikeClient;
import com.fenvidor.focus.server.client.SubMoodAndStandardClient;
import com.fenvidor.focus.server.feelslike.dto.FeelsLikeDTO;
import com.fenvidor.focus.server.feelslike.request.GetFeelsLikesByFeelsLikeIds;
import com.fenvidor.focus.server.lookslike.dto.LooksLikeDTO;
import com.fenvidor.focus.server.lookslike.request.GetLooksLikesByLooksLikeIds;
import com.fenvidor.focus.server.moodandcolor.dto.MoodAndColorDTO;
import com.fenvidor.focus.server.moodandcolor.request.GetMoodAndColorByMoodIdRequest;
import com.fenvidor.focus.server.submood.dto.SubMoodDTO;
import com.fenvidor.focus.server.submood.repository.SubMoodRepository;
import com.fenvidor.focus.server.submood.request.GetSubMoodsByMoodIdAndStandardIdRequest;
import com.fenvidor.focus.server.submood.wrapper.SubMoodWrapper;
import com.fenvidor.focus.server.submood.wrapper.SubMoodsAndColorWrapper;
import com.fenvidor.focus.server.submoodandfeelslike.dto.SubMoodAndFeelsLikeDTO;
import com.fenvidor.focus.server.submoodandfeelslike.request.GetSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId;
import com.fenvidor.focus.server.submoodandlookslike.dto.SubMoodAndLooksLikeDTO;
import com.fenvidor.focus.server.submoodandlookslike.request.GetSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId;
import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SubMoodServiceImpl implements SubMoodService {

    /**
     * Final dependencies, set once by the sole constructor, which Spring uses for injection on
     * this service.
     */
    private final SubMoodRepository subMoodRepository;
    private final SubMoodAndLooksLikeClient subMoodAndLooksLikeClient;
    private final LooksLikeClient looksLikeClient;
    private final SubMoodAndFeelsLikeClient subMoodAndFeelsLikeClient;
    private final FeelsLikeClient feelsLikeClient;
    private final MoodAndColorClient moodAndColorClient;
    private final SubMoodAndStandardClient subMoodAndStandardClient;

    public SubMoodServiceImpl(SubMoodRepository subMoodRepository, SubMoodAndLooksLikeClient subMoodAndLooksLikeClient, LooksLikeClient looksLikeClient, SubMoodAndFeelsLikeClient subMoodAndFeelsLikeClient, FeelsLikeClient feelsLikeClient, MoodAndColorClient moodAndColorClient, SubMoodAndStandardClient subMoodAndStandardClient) {
        this.subMoodRepository = subMoodRepository;
        this.subMoodAndLooksLikeClient = subMoodAndLooksLikeClient;
        this.looksLikeClient = looksLikeClient;
        this.subMoodAndFeelsLikeClient = subMoodAndFeelsLikeClient;
        this.feelsLikeClient = feelsLikeClient;
        this.moodAndColorClient = moodAndColorClient;
        this.subMoodAndStandardClient = subMoodAndStandardClient;
    }

    @Override
    public SubMoodsAndColorWrapper getSubMoodsByMoodIdAndStandardId(Long mood_id, Long standard_id) {
        // find toplevel sub moods
        List<SubMoodAndStandardDTO> subMoodAndStandardDTOList = subMoodAndStandardClient.getByMoodIdAndStandardId(GetSubMoodsByMoodIdAndStandardIdRequest.builder().mood_id(mood_id).standard_id(standard_id).build());
        // Loads every sub mood referenced by any row, roots and descendants alike, in one query,
        // so the recursive builder can resolve children without further repository calls; the set
        // drops repeated ids.
        List<SubMoodDTO> subMoodDTOList = subMoodRepository.findByIds(subMoodAndStandardDTOList.stream().map(SubMoodAndStandardDTO::getSub_mood_id).collect(Collectors.toSet()));
        List<SubMoodWrapper> subMoodWrappers = new ArrayList<>();
        // Rows with top_sub_mood_id 0 are roots, ordered by sort_index; for example, rows 5 (top
        // 0, sort 2) and 7 (top 0, sort 1) give roots [7, 5].
        List<SubMoodAndStandardDTO> topSubMoods = subMoodAndStandardDTOList.stream().filter(subMoodAndStandardDTO -> subMoodAndStandardDTO.getTop_sub_mood_id() == 0L).sorted(Comparator.comparingInt(SubMoodAndStandardDTO::getSort_index)).collect(Collectors.toList());
        for (SubMoodAndStandardDTO subMoodAndStandardDTO : topSubMoods) {
            // Looks up the sub mood loaded for this row; a row with no loaded sub mood yields no
            // wrapper, so it and its descendants are left out.
            Optional<SubMoodDTO> optionalSubMoodDTO = subMoodDTOList.stream().filter(item -> item.getSub_mood_id() == subMoodAndStandardDTO.getSub_mood_id()).findAny();
            if (optionalSubMoodDTO.isPresent()) {
                SubMoodDTO subMoodDTO = optionalSubMoodDTO.get();
                SubMoodWrapper wrapper = new SubMoodWrapper();
                wrapper.setSub_mood_id(subMoodDTO.getSub_mood_id());
                wrapper.setText(subMoodDTO.getSub_mood());
                wrapper.setText_es(subMoodDTO.getSub_mood_es());
                wrapper.setImage(subMoodAndStandardDTO.getImage());
                wrapper.setColor(subMoodAndStandardDTO.getColor());
                wrapper.setPv_state(subMoodAndStandardDTO.getPv_state());
                // Looks-likes and feels-likes are scoped by the row's own mood, standard and sub
                // mood ids, each costing its own client calls per node.
                wrapper.setLooks_likes(getLooksLikesByMoodIdAndStandardIdAndSubMoodId(subMoodAndStandardDTO.getMood_id(), subMoodAndStandardDTO.getStandard_id(), subMoodAndStandardDTO.getSub_mood_id()));
                wrapper.setFeels_likes(getFeelsLikesByMoodIdAndStandardIdAndSubMoodId(subMoodAndStandardDTO.getMood_id(), subMoodAndStandardDTO.getStandard_id(), subMoodAndStandardDTO.getSub_mood_id()));
                subMoodWrappers.add(wrapper);
            }
        }
        // Children are attached only after every root exists, each through the recursive builder
        // over the same row and sub mood lists.
        for (SubMoodWrapper subMoodWrapper : subMoodWrappers) {
            subMoodWrapper.setSub_moods(buildSubMoodWrapper(subMoodWrapper, subMoodAndStandardDTOList, subMoodDTOList));
        }
        // The color is fetched once for the requested mood_id, not per row, and returned beside
        // the tree.
        MoodAndColorDTO moodAndColorDTO = moodAndColorClient.getMoodAndColorByMoodId(GetMoodAndColorByMoodIdRequest.builder().mood_id(mood_id).build());
        return SubMoodsAndColorWrapper.builder().sub_moods(subMoodWrappers).mood_color(moodAndColorDTO).build();
    }

    @Override
    public List<SubMoodDTO> getAllSubMoods() {
        return subMoodRepository.findAllSubMoods();
    }

    /**
     * Returns the wrappers for rows whose top_sub_mood_id matches the given parent's sub_mood_id,
     * sorted by sort_index, each with its own subtree built first. For example, with row 9 (top
     * 7), parent 7 gets [9], and 9 gets an empty list because no row points at it. Recursion ends
     * where no row names the current node as its top.
     */
    private List<SubMoodWrapper> buildSubMoodWrapper(SubMoodWrapper subMoodWrapper, List<SubMoodAndStandardDTO> subMoodAndStandardDTOList, List<SubMoodDTO> subMoodDTOList) {
        List<SubMoodWrapper> subMoodWrappers = new ArrayList<>();
        List<SubMoodAndStandardDTO> topSubMoods = subMoodAndStandardDTOList.stream().filter(subMoodAndStandardDTO -> subMoodAndStandardDTO.getTop_sub_mood_id() == subMoodWrapper.getSub_mood_id()).sorted(Comparator.comparingInt(SubMoodAndStandardDTO::getSort_index)).collect(Collectors.toList());
        for (SubMoodAndStandardDTO subMoodAndStandardDTO : topSubMoods) {
            Optional<SubMoodDTO> optionalSubMoodDTO = subMoodDTOList.stream().filter(item -> item.getSub_mood_id() == subMoodAndStandardDTO.getSub_mood_id()).findAny();
            if (optionalSubMoodDTO.isPresent()) {
                SubMoodDTO subMoodDTO = optionalSubMoodDTO.get();
                SubMoodWrapper wrapper = new SubMoodWrapper();
                wrapper.setSub_mood_id(subMoodDTO.getSub_mood_id());
                wrapper.setText(subMoodDTO.getSub_mood());
                wrapper.setText_es(subMoodDTO.getSub_mood_es());
                wrapper.setImage(subMoodAndStandardDTO.getImage());
                // Depth-first: the child's subtree is built before its color, state and looks and
                // feels are set, so a child's lists are complete before the parent's list is
                // returned.
                wrapper.setSub_moods(buildSubMoodWrapper(wrapper, subMoodAndStandardDTOList, subMoodDTOList));
                wrapper.setImage(subMoodAndStandardDTO.getImage());
                wrapper.setColor(subMoodAndStandardDTO.getColor());
                wrapper.setPv_state(subMoodAndStandardDTO.getPv_state());
                wrapper.setLooks_likes(getLooksLikesByMoodIdAndStandardIdAndSubMoodId(subMoodAndStandardDTO.getMood_id(), subMoodAndStandardDTO.getStandard_id(), subMoodAndStandardDTO.getSub_mood_id()));
                wrapper.setFeels_likes(getFeelsLikesByMoodIdAndStandardIdAndSubMoodId(subMoodAndStandardDTO.getMood_id(), subMoodAndStandardDTO.getStandard_id(), subMoodAndStandardDTO.getSub_mood_id()));
                subMoodWrappers.add(wrapper);
            }
        }
        return subMoodWrappers;
    }

    /**
     * Maps the link rows for one mood, standard and sub mood to full looks-like records in
     * link-row order; a null or empty result from either client gives a new empty list.
     */
    private List<LooksLikeDTO> getLooksLikesByMoodIdAndStandardIdAndSubMoodId(Long mood_id, Long standard_id, Long sub_mood_id) {
        List<SubMoodAndLooksLikeDTO> subMoodAndLooksLikeDTOList = subMoodAndLooksLikeClient.getSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId(GetSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId.builder().mood_id(mood_id).standard_id(standard_id).sub_mood_id(sub_mood_id).build());
        if (!AppUtils.isNullOrEmpty(subMoodAndLooksLikeDTOList)) {
            // Distinct ids keep the lookup request short; the later mapping walks the link rows
            // again, so a repeated id still appears once per link row.
            List<Long> looksLikeIds = subMoodAndLooksLikeDTOList.stream().map(SubMoodAndLooksLikeDTO::getLooks_like_id).distinct().collect(Collectors.toList());
            List<LooksLikeDTO> looksLikeDTOList = looksLikeClient.getLooksLikesByLooksLikeIds(GetLooksLikesByLooksLikeIds.builder().looks_like_ids(looksLikeIds).build());
            if (!AppUtils.isNullOrEmpty(looksLikeDTOList)) {
                // For each link row, picks the looked-up record for its looks_like_id. If a link
                // row has no such record, get() throws NoSuchElementException and the whole
                // request fails.
                return subMoodAndLooksLikeDTOList.stream().map(subMoodAndLooksLikeDTO -> looksLikeDTOList.stream().filter(looksLikeDTO -> looksLikeDTO.getLooks_like_id() == subMoodAndLooksLikeDTO.getLooks_like_id()).findAny().get()).collect(Collectors.toList());
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same flow as the looks-like helper, for feels-likes: link rows, distinct ids, one lookup,
     * then mapping back in link-row order, with an empty list when either call returns nothing.
     */
    private List<FeelsLikeDTO> getFeelsLikesByMoodIdAndStandardIdAndSubMoodId(Long mood_id, Long standard_id, Long sub_mood_id) {
        List<SubMoodAndFeelsLikeDTO> subMoodAndFeelsLikeDTOList = subMoodAndFeelsLikeClient.getSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId(GetSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId.builder().mood_id(mood_id).standard_id(standard_id).sub_mood_id(sub_mood_id).build());
        if (!AppUtils.isNullOrEmpty(subMoodAndFeelsLikeDTOList)) {
            List<Long> feelsLikeIds = subMoodAndFeelsLikeDTOList.stream().map(SubMoodAndFeelsLikeDTO::getFeels_like_id).distinct().collect(Collectors.toList());
            List<FeelsLikeDTO> feelsLikeDTOList = feelsLikeClient.getFeelsLikesByFeelsLikeIds(GetFeelsLikesByFeelsLikeIds.builder().feels_like_ids(feelsLikeIds).build());
            if (!AppUtils.isNullOrEmpty(feelsLikeDTOList)) {
                // A feels_like_id with no returned record makes get() throw NoSuchElementException
                // rather than being skipped.
                return subMoodAndFeelsLikeDTOList.stream().map(subMoodAndFeelsLikeDTO -> feelsLikeDTOList.stream().filter(feelsLikeDTO -> feelsLikeDTO.getFeels_like_id() == subMoodAndFeelsLikeDTO.getFeels_like_id()).findAny().get()).collect(Collectors.toList());
            }
        }
        return new ArrayList<>();
    }
}
