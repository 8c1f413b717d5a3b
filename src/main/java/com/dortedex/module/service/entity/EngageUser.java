/*
 * JPA entity for a user row in neo_engagepro_engage_user, keyed by user name and tied to a single
 * EngageRole. As with the role entity, only rows with is_deleted equal to 'false' are loaded.
 */
package com.dortedex.module.service.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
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
@Table(name = "neo_engagepro_engage_user")
public class EngageUser{

    @Id
    @Column(name="user_name",columnDefinition = "nvarchar(255)")
    private String userName;

    /**
     * Many-to-one through a join table rather than a foreign key column: each
     * neo_engagepro_enagage_user_role row pairs a user_name with a role_name, and lazy fetching
     * defers the role query until first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinTable(name="neo_engagepro_enagage_user_role", joinColumns = @JoinColumn(name="user_name", referencedColumnName = "user_name"),
            inverseJoinColumns = @JoinColumn(name="role_name", referencedColumnName = "role_name"))
    private EngageRole engageRole;

}
