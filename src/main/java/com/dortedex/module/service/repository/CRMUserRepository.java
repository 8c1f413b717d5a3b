/*
 * Spring Data repository giving CRUD and paging access to CRMUser rows, keyed by String user name.
 */
package com.dortedex.module.service.repository;

import com.dortedex.module.service.entity.CRMUser;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CRMUserRepository extends JpaRepository<CRMUser, String> {
}
