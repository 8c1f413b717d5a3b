/*
 * Maps module rows with a database-generated id, display fields, a soft-delete flag and audit
 * columns, and links each module directly to categories, channels and roles through three separate
 * join tables. These direct links are stored apart from the category to channel to role chain held
 * by Category and Channel.
 */
package com.dortedex.module.service.entity;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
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
@Table(name = "neo_engagepro_module")
public class Module {

    /**
     * With IDENTITY the database assigns the id on insert, so a new Module is built without one.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;

    private String category;

    private String mappedUrl;

    private String thumbnail;

    private String colorCode;

    private boolean isDeleted;

    private String createdBy;

    private String updatedBy;

    private Timestamp updatedOn;

    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "neo_engagepro_module_category", joinColumns = @JoinColumn(name = "module_id"),
            inverseJoinColumns = @JoinColumn(name = "category_id"))
    private List<Category> categories;

    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "neo_engagepro_module_channel", joinColumns = @JoinColumn(name = "module_id"),
            inverseJoinColumns = @JoinColumn(name = "channel_id"))
    private List<Channel> channels;

    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "neo_engagepro_module_role", joinColumns = @JoinColumn(name = "module_id"),
            inverseJoinColumns = @JoinColumn(name = "role_id"))
    private List<CRMRole> roles;
}
