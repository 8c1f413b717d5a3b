/*
 * Maps channel rows with the shared soft-delete filter and links each channel to roles, so
 * Category, Channel and CRMRole form a chain of many-to-many links.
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
@Table(name = "neo_engagepro_channel")
public class Channel {

    @Id
    private Long id;

    private String name;

    /**
     * Rows of the join table pair channel_id with role_id; the list is fetched lazily, so read it
     * while the session is still open.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "neo_engagepro_channel_role", joinColumns = @JoinColumn(name = "channel_id"),
            inverseJoinColumns = @JoinColumn(name = "role_id"))
    private List<CRMRole> roles;
}
