/*
 * Maps category rows with the same is_deleted filter as the other entities and links each category
 * to its channels through a join table that is loaded on first access.
 */
package com.dortedex.module.service.entity;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.Where;

@Entity
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Where(clause = "is_deleted='false'")
@Table(name = "neo_engagepro_category")
public class Category {

    @Id
    private Long id;

    private String name;

    /**
     * The join table holds category_id and channel_id pairs; being lazy, this list needs an open
     * Hibernate session when it is first read.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "neo_engagepro_category_channel", joinColumns = @JoinColumn(name = "category_id"),
            inverseJoinColumns = @JoinColumn(name = "channel_id"))
    private List<Channel> channels;
}
