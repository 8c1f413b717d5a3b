/*
 * Maps role rows to an id and a name; the @Where clause keeps only rows whose is_deleted equals
 * 'false', and the id is assigned, not generated.
 */
package com.dortedex.module.service.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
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
@Table(name = "neo_engagepro_role")
public class CRMRole {

    @Id
    private Long id;

    private String name;
}
