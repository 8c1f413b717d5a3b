/*
 * Spring Data repository giving CRUD access to EngageUser rows, keyed by String user name.
 */
package com.dortedex.module.service.repository;

import com.dortedex.module.service.entity.EngageUser;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EngageUserRepository extends JpaRepository<EngageUser, String> {

}
