package br.edu.welvorix.lased.daf.jobs;

import br.edu.welvorix.lased.daf.utils.GeradorUtil;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * Classe de configuração do Quartz Scheduler, ele
 * realiza a criação de um JobDetail que vai estar ligado ao trigger
 * responsável por montar o cronograma de execução de seu job.
 */

@Configuration
@PropertySource("classpath:application.properties")
public class QuartzConfiguration {

    /**
     * Delay before the first firing. It defaults to 60 when the property is absent.
     */
    @Value("${jobs.tempo.inicializacao:60}")
    private int atraso;

    /**
     * Seconds between firings. The default is 2.
     */
    @Value("${jobs.tempo.periodicidade:2}")
    private int tempo;

    /**
     * Monta um JobDetail durável para ser
     * utilizado pelo {@link Trigger}.
     *
     * @return o JobDetail a ser ligado ao trigger.
     */
    @Bean
    public JobDetail quartzJobDetail() {
        // storeDurably lets the JobDetail be registered without a trigger already pointing at it.
        return JobBuilder.newJob(BatchScheduleJob.class).storeDurably().build();
    }

    /**
     * Esta função monta o trigger para executar uma ação em
     * intervalos de tempo regulares e ilimitados, iniciando após
     * o atraso configurado.
     *
     * @return o trigger montado para ser anexado ao JobDetail correspondente.
     */
    @Bean
    public Trigger jobTrigger() {

        SimpleScheduleBuilder scheduleBuilder = SimpleScheduleBuilder.simpleSchedule()
                .withIntervalInSeconds(this.tempo).withMisfireHandlingInstructionNextWithRemainingCount().repeatForever();

        // Inside @Configuration this call returns the same JobDetail bean. With the defaults, the
        // first run comes 60 s after startup and then every 2 s.
        return TriggerBuilder.newTrigger().forJob(quartzJobDetail())
                .withSchedule(scheduleBuilder).startAt(GeradorUtil.getDataFuturaSegundos(this.atraso)).build();

    }


}
