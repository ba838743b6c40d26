package com.fenvidor.focus.server.dataset.dataservice;

import com.fenvidor.focus.server.dataset.entity.DataSet;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * This interface declares the methods for the repository of DataSet data
 */
@Repository
public interface DataSetRepository extends JpaRepository <DataSet, Long>{

    /**
     * Native SQL against the data_set table. Spring Data returns null when no row matches.
     */
    @Query(value="SELECT * FROM data_set WHERE data_set_id = ?1", nativeQuery=true)
    public DataSet findByDataSetId(long data_set_id);
    
}
