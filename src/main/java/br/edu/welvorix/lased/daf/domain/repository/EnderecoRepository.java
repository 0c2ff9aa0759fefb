/*
 * Spring Data repository for Endereco rows keyed by Integer. The int findById returns null rather
 * than an Optional.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Endereco;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EnderecoRepository extends CrudRepository<Endereco, Integer> {

    Endereco findById(int id);

    List<Endereco> findAll();

}
