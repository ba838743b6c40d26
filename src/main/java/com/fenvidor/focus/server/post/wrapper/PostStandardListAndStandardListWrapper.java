/*
 * Carries a set of PostStandardDTO and a set of StandardDTO together, each of which can be read
 * and replaced on its own through its getter and setter.
 */
package com.fenvidor.focus.server.post.wrapper;

import com.fenvidor.focus.server.poststandard.dto.PostStandardDTO;
import com.fenvidor.focus.server.standard.dto.StandardDTO;

import java.util.HashSet;
import java.util.Set;

public class PostStandardListAndStandardListWrapper {

    /**
     * A HashSet keeps only one of any elements that are equal under the DTO's equals and hashCode,
     * so duplicates are stored once.
     */
    private Set<PostStandardDTO> post_standard_list = new HashSet<>();

    private Set<StandardDTO> standard_list = new HashSet<>();

    public Set<PostStandardDTO> getPost_standard_list() {
        return post_standard_list;
    }

    public void setPost_standard_list(Set<PostStandardDTO> post_standard_list) {
        this.post_standard_list = post_standard_list;
    }

    public Set<StandardDTO> getStandard_list() {
        return standard_list;
    }

    public void setStandard_list(Set<StandardDTO> standard_list) {
        this.standard_list = standard_list;
    }
}
