package br.edu.welvorix.lased.daf.jobs;

import br.edu.welvorix.lased.daf.domain.controller.AutDafController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.configuration.annotation.JobBuilderFactory;
import org.springframework.batch.core.configuration.annotation.StepBuilderFactory;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Spring Batch configuration. The Quartz job defined in QuartzConfiguration runs the job declared
 * here.
 */
@Configuration
@EnableBatchProcessing
public class Jobs {

    private static final Logger log = LoggerFactory.getLogger(Jobs.class);

    @Autowired
    private JobBuilderFactory jobBuilderFactory;

    @Autowired
    private StepBuilderFactory stepBuilderFactory;

    @Autowired
    private AutDafController autDafController;


    /**
     * Cria um Job para processar os DF-e
     * importados da SVRS.
     *
     * @return um {@link Job} para ser executado no {@link Step}
     * criado por {@link Jobs#processarImportadosSVRS()}.
     */
    @Bean
    public Job job() {
        // RunIdIncrementer supplies a new run.id on each launch, so repeated runs with the same
        // parameters start new instances instead of being rejected as already complete.
        return this.jobBuilderFactory.get("jobQuartz")
                .incrementer(new RunIdIncrementer())
                .start(processarImportadosSVRS()).build();
    }

    /**
     * Cria um passo no job para executar uma tarefa.
     *
     * @return um {@link Step} para ser executado por
     * {@link Jobs#job()}.
     */
    @Bean
    public Step processarImportadosSVRS() {
        // The tasklet runs once per execution. Returning FINISHED ends the step after a single
        // call, and an exception from the controller fails the step.
        return this.stepBuilderFactory.get("processarImportadosSVRS").tasklet(((stepContribution, chunkContext) -> {
            log.warn("Iniciando processamento dos XML importados da SVRS");
            autDafController.processarDFeImportadoDistribuicao();
            return RepeatStatus.FINISHED;
        })).build();
    }

}
